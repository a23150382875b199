package com.beldevio.yh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the server stand-in: movie tickets. Cities, films, cinemas, showings and seat maps come
 * from stubs/server/movie.json (section "movie"); the showings of the next days are made from its
 * times when the server starts. Seats are sold for real: a ticket order (goods type 50, kept by
 * {@link OrderEndpoints}) holds its seats while it is unpaid (99/100) or paid (299); an order in
 * any other status (cancelled) frees them. The seats listed in "sold_seats" are sold to others in
 * every showing.
 */
public class MovieEndpoints {
    public static final int GOODS_TYPE = 50;
    public static final int STATUS_PAID = 299;
    /** Booking closes this long before a showing starts. */
    private static final long SALE_CLOSE_MS = 30 * 60 * 1000L;

    private static final Map<StubServer, Map<Integer, JsonObject>> SCHEDULES = new WeakHashMap<>();

    public static void register(final StubServer server) {
        server.data().add("movie", load());
        SCHEDULES.put(server, makeSchedules(movie(server)));

        server.route("/cinema/city/getList", req -> movie(server).getAsJsonArray("cities"));
        server.route("/cinema/city/getHot", req -> {
            JsonArray hot = new JsonArray();
            for (JsonElement id : movie(server).getAsJsonArray("hot_city_ids")) {
                for (JsonElement city : movie(server).getAsJsonArray("cities")) {
                    if (city.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                        hot.add(city);
                    }
                }
            }
            return hot;
        });
        server.route("/cinema/film/getOnlineFilm", req -> {
            Set<Integer> filmIds = new HashSet<>();
            for (JsonObject cinema : cinemas(server)) {
                if (cinema.get("city_id").getAsInt() == intParam(req, "city_id")
                        && (req.param("cinema_id") == null || cinema.get("id").getAsInt() == intParam(req, "cinema_id"))) {
                    for (JsonElement id : cinema.getAsJsonArray("films")) {
                        filmIds.add(id.getAsInt());
                    }
                }
            }
            JsonArray result = new JsonArray();
            for (JsonElement e : movie(server).getAsJsonArray("films")) {
                JsonObject film = e.getAsJsonObject();
                if (filmIds.contains(film.get("film_id").getAsInt())) {
                    JsonObject entry = new JsonObject();
                    entry.add("id", film.get("film_id"));
                    entry.add("name", film.get("film_name"));
                    entry.add("poster", film.get("poster"));
                    entry.add("score", film.get("score"));
                    // the list's label: 1 热映, 2 预售, 3 corner badge, 0 none
                    entry.add("show_type", film.get("list_label"));
                    result.add(entry);
                }
            }
            return result;
        });
        server.route("/cinema/film/getDetail", req -> film(server, intParam(req, "film_id")));
        server.route("/cinema/cinema/getCinemaList", req -> {
            int filmId = intParam(req, "film_id");
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject cinema : cinemas(server)) {
                if (cinema.get("city_id").getAsInt() == intParam(req, "city_id")
                        && (filmId == 0 || shows(cinema, filmId))) {
                    result.add(cinemaEntry(server, req, cinema, filmId));
                }
            }
            return result;
        });
        server.route("/cinema/cinema/getCinemaRest", req -> {
            List<JsonObject> result = new ArrayList<>();
            String ids = req.param("cinema_id");
            for (JsonElement id : JsonParser.parseString(ids == null ? "[]" : ids).getAsJsonArray()) {
                for (JsonObject cinema : cinemas(server)) {
                    if (cinema.get("id").getAsInt() == id.getAsInt()) {
                        result.add(cinemaEntry(server, req, cinema, 0));
                    }
                }
            }
            return result;
        });
        server.route("/cinema/schedule/getSchedule", req -> {
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject schedule : SCHEDULES.get(server).values()) {
                if (schedule.get("film_id").getAsInt() == intParam(req, "film_id")
                        && schedule.get("cinema_id").getAsInt() == intParam(req, "cinema_id")
                        && onSale(schedule)) {
                    result.add(schedule);
                }
            }
            return result;
        });
        server.route("/cinema/schedule/getSeats", req -> seatMap(server, schedule(server, intParam(req, "schedule_id"))));

        OrderEndpoints.goodsType(server, GOODS_TYPE, new OrderEndpoints.GoodsType() {
            @Override
            public JsonObject submit(StubServer s, StubServer.Req req, JsonObject account) {
                return MovieEndpoints.submit(server, req);
            }

            /** A paid order gets its ticket codes (one per seat) the first time it is read. */
            @Override
            public void update(StubServer s, JsonObject order) {
                JsonObject inst = order.getAsJsonObject("goods_info").getAsJsonObject("goods_inst_info");
                if (order.get("status").getAsInt() == STATUS_PAID && inst.getAsJsonArray("vouchers").size() == 0) {
                    for (int i = 0; i < inst.getAsJsonArray("seats").size(); i++) {
                        JsonObject voucher = new JsonObject();
                        voucher.addProperty("voucher_id", String.format(Locale.US, "%06d%02d",
                                order.get("order_id").getAsInt() * 7919 % 1000000, i + 1));
                        inst.getAsJsonArray("vouchers").add(voucher);
                    }
                }
            }
        });
    }

    /** Makes a ticket order: checks the showing and seats, and locks the seats for the order. */
    private static JsonObject submit(StubServer server, StubServer.Req req) {
        JsonObject schedule = schedule(server, intParam(req, "goods_id"));
        if (!onSale(schedule)) {
            throw new StubServer.ApiError(1, "该场次已停止售票");
        }
        if (req.param("mobile") == null || req.param("mobile").isEmpty()) {
            throw new StubServer.ApiError(1, "请填写手机号码");
        }
        JsonArray seats = req.param("seats") == null ? new JsonArray()
                : JsonParser.parseString(req.param("seats")).getAsJsonArray();
        if (seats.size() == 0) {
            throw new StubServer.ApiError(1, "请选择座位");
        }
        int maxSeats = movie(server).get("max_seats").getAsInt();
        if (seats.size() > maxSeats) {
            throw new StubServer.ApiError(1, "每单最多可选" + maxSeats + "个座位");
        }
        Set<String> sold = soldSeats(server, schedule);
        Set<String> picked = new HashSet<>();
        JsonArray lockedSeats = new JsonArray();
        for (JsonElement e : seats) {
            JsonObject seat = e.getAsJsonObject();
            String key = seat.get("rowNo").getAsString() + "-" + seat.get("colNo").getAsString();
            if (!isSeat(server, key) || !picked.add(key)) {
                throw new StubServer.ApiError(1, "座位不存在");
            }
            if (sold.contains(key)) {
                throw new StubServer.ApiError(1, "座位已售出，请重新选择");
            }
            JsonObject locked = new JsonObject();
            locked.addProperty("sectionNo", "01");
            locked.add("rowNo", seat.get("rowNo"));
            locked.add("colNo", seat.get("colNo"));
            lockedSeats.add(locked);
        }

        JsonObject film = film(server, schedule.get("film_id").getAsInt());
        JsonObject cinema = cinema(server, schedule.get("cinema_id").getAsInt());
        int price = schedule.get("price").getAsInt();
        JsonObject inst = new JsonObject();
        inst.addProperty("mobile", req.param("mobile"));
        inst.add("seats", lockedSeats);
        inst.add("date", schedule.get("date"));
        inst.add("time", schedule.get("time"));
        inst.add("lang", schedule.get("lang"));
        inst.add("hall_name", schedule.get("hall_name"));
        inst.add("duration", schedule.get("duration"));
        inst.add("cinema_name", cinema.get("name"));
        inst.add("film_name", film.get("film_name"));
        inst.add("film_type", film.get("film_type"));
        inst.addProperty("price", price);
        inst.addProperty("total_price", price * seats.size());
        inst.add("vouchers", new JsonArray());
        JsonObject goods = new JsonObject();
        goods.add("goods_name", film.get("film_name"));
        goods.addProperty("goods_type", GOODS_TYPE);
        goods.add("goods_id", schedule.get("id"));
        goods.add("merc_name", cinema.get("name"));
        goods.addProperty("can_cancel", 1);
        goods.add("goods_inst_info", inst);

        JsonObject order = new JsonObject();
        order.add("goodsId", schedule.get("id"));
        order.addProperty("price", price);
        order.addProperty("amount", seats.size());
        order.addProperty("total_price", price * seats.size());
        order.addProperty("pay_unit", 4);
        order.addProperty("paid_status", STATUS_PAID);
        order.addProperty("new_order_id", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + (OrderEndpoints.orders(server).size() + 1));
        order.add("goods_info", goods);
        return order;
    }

    /** The seat map of a showing, with the seats sold (to others or by orders) marked. */
    private static JsonObject seatMap(StubServer server, JsonObject schedule) {
        Set<String> sold = soldSeats(server, schedule);
        JsonArray rows = new JsonArray();
        JsonArray layout = movie(server).getAsJsonArray("seat_layout");
        for (int r = 0; r < layout.size(); r++) {
            String line = layout.get(r).getAsString();
            JsonArray columns = new JsonArray();
            for (int c = 0; c < line.length(); c++) {
                int type = line.charAt(c) - '0';
                String key = (r + 1) + "-" + (c + 1);
                JsonObject column = new JsonObject();
                column.addProperty("colNo", String.valueOf(c + 1));
                column.addProperty("colName", type == 0 ? "" : String.valueOf(c + 1));
                column.addProperty("type", type);
                column.addProperty("status", type != 0 && sold.contains(key) ? 2 : 0);
                columns.add(column);
            }
            JsonObject row = new JsonObject();
            row.addProperty("rowNo", String.valueOf(r + 1));
            row.addProperty("rowName", String.valueOf(r + 1));
            row.add("columns", columns);
            rows.add(row);
        }
        JsonObject section = new JsonObject();
        section.addProperty("sectionNo", "01");
        section.addProperty("sectionName", "普通区");
        section.add("rows", rows);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject seats = new JsonObject();
        seats.add("hall_name", schedule.get("hall_name"));
        seats.add("sections", sections);
        return seats;
    }

    /** "row-col" of the seats of a showing that can't be sold: sold to others, or held by an order. */
    public static Set<String> soldSeats(StubServer server, JsonObject schedule) {
        Set<String> sold = new HashSet<>();
        for (JsonElement e : movie(server).getAsJsonArray("sold_seats")) {
            sold.add(e.getAsString());
        }
        for (Map.Entry<String, JsonElement> e : OrderEndpoints.orders(server).entrySet()) {
            JsonObject order = e.getValue().getAsJsonObject();
            int status = order.get("status").getAsInt();
            if (order.get("goods_type").getAsInt() == GOODS_TYPE
                    && order.get("goodsId").getAsInt() == schedule.get("id").getAsInt()
                    && (status == 99 || status == OrderEndpoints.STATUS_UNPAID || status == STATUS_PAID)) {
                for (JsonElement seat : order.getAsJsonObject("goods_info").getAsJsonObject("goods_inst_info")
                        .getAsJsonArray("seats")) {
                    sold.add(seat.getAsJsonObject().get("rowNo").getAsString() + "-"
                            + seat.getAsJsonObject().get("colNo").getAsString());
                }
            }
        }
        return sold;
    }

    private static boolean isSeat(StubServer server, String key) {
        String[] rc = key.split("-");
        JsonArray layout = movie(server).getAsJsonArray("seat_layout");
        try {
            int r = Integer.parseInt(rc[0]) - 1;
            int c = Integer.parseInt(rc[1]) - 1;
            return r >= 0 && r < layout.size() && c >= 0 && c < layout.get(r).getAsString().length()
                    && layout.get(r).getAsString().charAt(c) != '0';
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /** The showings of today and the next days, sorted by date and time, numbered from 1. */
    private static Map<Integer, JsonObject> makeSchedules(JsonObject movie) {
        Map<Integer, JsonObject> schedules = new LinkedHashMap<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JsonArray halls = movie.getAsJsonArray("halls");
        JsonArray times = movie.getAsJsonArray("times");
        int id = 1;
        for (JsonElement c : movie.getAsJsonArray("cinemas")) {
            JsonObject cinema = c.getAsJsonObject();
            for (JsonElement f : cinema.getAsJsonArray("films")) {
                JsonObject film = null;
                for (JsonElement e : movie.getAsJsonArray("films")) {
                    if (e.getAsJsonObject().get("film_id").getAsInt() == f.getAsInt()) {
                        film = e.getAsJsonObject();
                    }
                }
                for (int day = 0; day < movie.get("days").getAsInt(); day++) {
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.DAY_OF_MONTH, day);
                    for (int slot = 0; slot < times.size(); slot++) {
                        JsonObject schedule = new JsonObject();
                        schedule.addProperty("id", id);
                        schedule.addProperty("film_id", f.getAsInt());
                        schedule.add("cinema_id", cinema.get("id"));
                        schedule.addProperty("date", dateFormat.format(date.getTime()));
                        schedule.add("time", times.get(slot));
                        schedule.add("hall_name", halls.get((f.getAsInt() + slot) % halls.size()));
                        schedule.add("lang", film.get("lang"));
                        schedule.add("show_type", film.get("show_type"));
                        // evening showings cost 5 yuan more
                        schedule.addProperty("price", cinema.get("price").getAsInt() + (slot >= 3 ? 500 : 0));
                        schedule.add("duration", film.get("duration"));
                        schedules.put(id++, schedule);
                    }
                }
            }
        }
        return schedules;
    }

    private static boolean onSale(JsonObject schedule) {
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .parse(schedule.get("date").getAsString() + " " + schedule.get("time").getAsString());
            return start.getTime() - SALE_CLOSE_MS > System.currentTimeMillis();
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private static JsonObject cinemaEntry(StubServer server, StubServer.Req req, JsonObject cinema, int filmId) {
        JsonObject entry = new JsonObject();
        for (String key : new String[] {"id", "name", "address", "area_id", "area_name", "latitude", "longitude", "score"}) {
            entry.add(key, cinema.get(key));
        }
        entry.addProperty("sell_flag", 1);
        int lowest = 0;
        int rest = 0;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (JsonObject schedule : SCHEDULES.get(server).values()) {
            if (schedule.get("cinema_id").getAsInt() == cinema.get("id").getAsInt()
                    && (filmId == 0 || schedule.get("film_id").getAsInt() == filmId) && onSale(schedule)) {
                int price = schedule.get("price").getAsInt();
                lowest = lowest == 0 || price < lowest ? price : lowest;
                rest += today.equals(schedule.get("date").getAsString()) ? 1 : 0;
            }
        }
        entry.addProperty("lowest_price", lowest == 0 ? cinema.get("price").getAsInt() : lowest);
        // 今天剩余的场次
        entry.addProperty("rest", rest);
        if (req.param("latitude") != null && req.param("longitude") != null) {
            entry.addProperty("distance", Math.round(StubServer.distance(Double.parseDouble(req.param("latitude")),
                    Double.parseDouble(req.param("longitude")), cinema.get("latitude").getAsDouble(),
                    cinema.get("longitude").getAsDouble())));
        }
        return entry;
    }

    private static boolean shows(JsonObject cinema, int filmId) {
        for (JsonElement id : cinema.getAsJsonArray("films")) {
            if (id.getAsInt() == filmId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject film(StubServer server, int filmId) {
        for (JsonElement e : movie(server).getAsJsonArray("films")) {
            if (e.getAsJsonObject().get("film_id").getAsInt() == filmId) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(1, "影片不存在");
    }

    private static JsonObject cinema(StubServer server, int cinemaId) {
        for (JsonObject cinema : cinemas(server)) {
            if (cinema.get("id").getAsInt() == cinemaId) {
                return cinema;
            }
        }
        throw new StubServer.ApiError(1, "影院不存在");
    }

    public static JsonObject schedule(StubServer server, int scheduleId) {
        JsonObject schedule = SCHEDULES.get(server).get(scheduleId);
        if (schedule == null) {
            throw new StubServer.ApiError(1, "场次不存在");
        }
        return schedule;
    }

    private static List<JsonObject> cinemas(StubServer server) {
        List<JsonObject> cinemas = new ArrayList<>();
        for (JsonElement e : movie(server).getAsJsonArray("cinemas")) {
            cinemas.add(e.getAsJsonObject());
        }
        return cinemas;
    }

    private static JsonObject movie(StubServer server) {
        return server.data("movie");
    }

    private static int intParam(StubServer.Req req, String name) {
        try {
            return req.param(name) == null ? 0 : Integer.parseInt(req.param(name));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(1, "参数错误: " + name);
        }
    }

    private static JsonObject load() {
        try (InputStream in = MovieEndpoints.class.getResourceAsStream("/movie.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
