package com.beldevio.yh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the server stand-in: scenic spots and their tickets. The spots (per city, with theme,
 * grade and coordinates), the hot cities and the ticket policies (price in fen, pay mode, real-name
 * rule, daily stock) come from stubs/server/scenic.json, loaded into {@code server.data("scenic")}.
 * Lists are filtered, sorted and paged as the app asks. A policy can be booked from today for
 * "book_days" days while its daily stock lasts; scenic orders (goods type 20) take their tickets
 * from that stock and a cancelled order gives them back ({@link #cancel}, called by /order/cancel).
 * City ids are the app's own (assets/appcity.csv column 1).
 */
public class ScenicEndpoints {
    static final int STATUS_BOOKED = 299;

    public static void register(final StubServer server) {
        data(server);
        server.route("/scenery/City/getHot", req -> data(server).getAsJsonArray("cities").deepCopy());
        server.route("/scenery/Scenery/getCount", req -> {
            JsonObject result = new JsonObject();
            result.addProperty("count", filtered(server, req).size());
            return result;
        });
        server.route("/scenery/Scenery/getList", req -> list(server, req));
        server.route("/scenery/Scenery/getHot", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject spot : spots(server)) {
                if (spot.has("hot") && spot.get("hot").getAsBoolean()) {
                    list.add(vo(server, spot, Double.NaN, Double.NaN));
                }
            }
            return list;
        });
        server.route("/scenery/Scenery/getDetail", req -> detail(server, spot(server, req.param("scenery_id"))));
        server.route("/scenery/Scenery/getNearby", req -> {
            JsonObject spot = spot(server, req.param("scenery_id"));
            return nearby(server, spot.get("city_id").getAsString(), spot.get("latitude").getAsDouble(),
                    spot.get("longitude").getAsDouble(), intParam(req, "num", 5), spot.get("scenery_id").getAsString());
        });
        server.route("/scenery/Recommend/getNearby", req -> nearby(server, req.param("city_id"),
                doubleParam(req, "latitude"), doubleParam(req, "longitude"), intParam(req, "num", 5), null));
        server.route("/scenery/Image/getImage", req -> {
            JsonObject spot = spot(server, req.param("scenery_id"));
            JsonArray list = new JsonArray();
            for (int i = 1; i <= data(server).get("images_per_spot").getAsInt(); i++) {
                JsonObject picture = new JsonObject();
                picture.addProperty("image_base_url", data(server).get("image_base_url").getAsString());
                picture.addProperty("image_path", spot.get("scenery_id").getAsString() + "_" + i + ".jpg");
                picture.addProperty("size", data(server).get("image_sizes").getAsString());
                picture.addProperty("source", spot.get("source").getAsInt());
                list.add(picture);
            }
            return list;
        });
        server.route("/scenery/Policy/getAll", req -> {
            spot(server, req.param("scenery_id"));
            JsonArray list = new JsonArray();
            for (JsonObject policy : policies(server, req.param("scenery_id"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[] {"policy_id", "source", "name", "price"}) {
                    item.add(key, policy.get(key));
                }
                list.add(item);
            }
            return list;
        });
        server.route("/scenery/Policy/getDetail", req -> {
            JsonObject policy = policy(server, req.param("policy_id"));
            JsonObject detail = policy.deepCopy();
            detail.remove("stock");
            detail.remove("sold");
            return detail;
        });
        server.route("/scenery/Policy/getOrderStatus", req -> {
            JsonObject policy = policy(server, req.param("policy_id"));
            JsonObject result = new JsonObject();
            result.addProperty("status", availableDates(server, policy, req).size() == days(req).size() ? "1" : "0");
            return result;
        });
        server.route("/scenery/Policy/getCtripOrderStatus", req -> {
            JsonObject policy = policy(server, req.param("policy_id"));
            JsonArray list = new JsonArray();
            for (String date : availableDates(server, policy, req)) {
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.addProperty("price", policy.get("price").getAsInt());
                day.addProperty("max_t", String.valueOf(Math.min(policy.get("maxT").getAsInt(), remaining(policy, date))));
                day.addProperty("min_t", "1");
                list.add(day);
            }
            return list;
        });
        OrderEndpoints.goodsType(server, 20, new OrderEndpoints.GoodsType() {
            @Override
            public JsonObject submit(StubServer server, StubServer.Req req, JsonObject account) {
                return ScenicEndpoints.submit(server, req, account);
            }

            @Override
            public void cancel(StubServer server, JsonObject order) {
                ScenicEndpoints.cancel(server, order);
            }
        });
    }

    /** The scenic section of the state, filled from scenic.json on first use. */
    static JsonObject data(StubServer server) {
        JsonObject section = server.data("scenic");
        if (!section.has("spots")) {
            try (InputStream in = ScenicEndpoints.class.getResourceAsStream("/scenic.json")) {
                JsonObject file = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
                for (String key : file.keySet()) {
                    section.add(key, file.get(key));
                }
            } catch (Exception e) {
                throw new IllegalStateException("scenic.json", e);
            }
        }
        return section;
    }

    static List<JsonObject> spots(StubServer server) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data(server).getAsJsonArray("spots")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject spot(StubServer server, String sceneryId) {
        for (JsonObject spot : spots(server)) {
            if (spot.get("scenery_id").getAsString().equals(sceneryId)) {
                return spot;
            }
        }
        throw new StubServer.ApiError(1, "景点不存在");
    }

    static List<JsonObject> policies(StubServer server, String sceneryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data(server).getAsJsonArray("policies")) {
            if (e.getAsJsonObject().get("scenery_id").getAsString().equals(sceneryId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The policy with that id. */
    public static JsonObject policy(StubServer server, String policyId) {
        for (JsonElement e : data(server).getAsJsonArray("policies")) {
            if (e.getAsJsonObject().get("policy_id").getAsString().equals(policyId)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(1, "门票不存在");
    }

    static int minPrice(StubServer server, JsonObject spot) {
        int min = 0;
        for (JsonObject policy : policies(server, spot.get("scenery_id").getAsString())) {
            int price = policy.get("price").getAsInt();
            min = min == 0 ? price : Math.min(min, price);
        }
        return min;
    }

    /** The spots of the request's city that pass its grade, theme and price (fen) filters. */
    static List<JsonObject> filtered(StubServer server, StubServer.Req req) {
        String cityId = req.param("city_id");
        String grade = empty(req.param("grade")) ? null : req.param("grade");
        List<String> themes = empty(req.param("theme_id")) ? null : Arrays.asList(req.param("theme_id").split(","));
        int minPrice = empty(req.param("minPrice")) ? 0 : Integer.parseInt(req.param("minPrice"));
        int maxPrice = empty(req.param("maxPrice")) ? Integer.MAX_VALUE : Integer.parseInt(req.param("maxPrice"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject spot : spots(server)) {
            int price = minPrice(server, spot);
            if (spot.get("city_id").getAsString().equals(cityId)
                    && (grade == null || spot.get("grade").getAsString().equals(grade))
                    && (themes == null || themes.contains(spot.get("theme_id").getAsString()))
                    && price >= minPrice && price <= maxPrice) {
                list.add(spot);
            }
        }
        return list;
    }

    /**
     * The envelope with the page's spots in "result" and, when the query finds nothing, the city's
     * (else the country's) most popular spots in "recommend". sort: 1 and 2 distance from the
     * request's point, 3 price (desc="desc" high to low), others popularity.
     */
    static Object list(StubServer server, StubServer.Req req) {
        final double lat = doubleParam(req, "latitude");
        final double lng = doubleParam(req, "longitude");
        List<JsonObject> spots = filtered(server, req);
        int sort = empty(req.param("sort")) ? 0 : Integer.parseInt(req.param("sort"));
        Comparator<JsonObject> order;
        if (sort == 1 || sort == 2) {
            order = Comparator.comparingDouble(s -> distance(lat, lng, s));
        } else if (sort == 3) {
            order = Comparator.comparingInt(s -> minPrice(server, s));
            if ("desc".equals(req.param("desc"))) {
                order = order.reversed();
            }
        } else {
            order = Comparator.comparingInt((JsonObject s) -> s.get("popularity").getAsInt()).reversed();
        }
        spots.sort(order);
        int page = intParam(req, "page", 1);
        int pageSize = intParam(req, "pageSize", 10);
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(spots.size(), page * pageSize); i++) {
            result.add(vo(server, spots.get(i), lat, lng));
        }
        JsonArray recommend = new JsonArray();
        if (spots.isEmpty() && page == 1) {
            List<JsonObject> popular = new ArrayList<>();
            for (JsonObject spot : spots(server)) {
                if (spot.get("city_id").getAsString().equals(req.param("city_id"))) {
                    popular.add(spot);
                }
            }
            if (popular.isEmpty()) {
                popular = spots(server);
            }
            popular.sort(Comparator.comparingInt((JsonObject s) -> s.get("popularity").getAsInt()).reversed());
            for (JsonObject spot : popular.subList(0, Math.min(5, popular.size()))) {
                recommend.add(vo(server, spot, lat, lng));
            }
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errcode", 0);
        envelope.addProperty("errmsg", "");
        envelope.add("result", result);
        envelope.add("recommend", recommend);
        return new StubServer.Raw(200, "application/json; charset=utf-8", envelope.toString());
    }

    static JsonArray nearby(StubServer server, String cityId, final double lat, final double lng, int num,
            String except) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject spot : spots(server)) {
            if (spot.get("city_id").getAsString().equals(cityId)
                    && !spot.get("scenery_id").getAsString().equals(except)) {
                list.add(spot);
            }
        }
        list.sort(Comparator.comparingDouble(s -> distance(lat, lng, s)));
        JsonArray result = new JsonArray();
        for (JsonObject spot : list.subList(0, Math.min(num, list.size()))) {
            result.add(vo(server, spot, lat, lng));
        }
        return result;
    }

    /** A spot as a list item (ScenicVO); distance in metres from the point, when given. */
    static JsonObject vo(StubServer server, JsonObject spot, double lat, double lng) {
        JsonObject vo = new JsonObject();
        for (String key : new String[] {"scenery_id", "source", "name", "address", "latitude", "longitude",
                "popularity"}) {
            vo.add(key, spot.get(key));
        }
        vo.addProperty("image_base_url", data(server).get("image_base_url").getAsString());
        vo.addProperty("image_path", spot.get("scenery_id").getAsString() + "_1.jpg");
        vo.addProperty("minPrice", minPrice(server, spot));
        vo.addProperty("distance", Double.isNaN(lat) ? 0 : (int) distance(lat, lng, spot));
        return vo;
    }

    static JsonObject detail(StubServer server, JsonObject spot) {
        JsonObject detail = vo(server, spot, Double.NaN, Double.NaN);
        detail.remove("distance");
        for (String key : new String[] {"intro", "buy_notice", "city_id"}) {
            detail.add(key, spot.get(key));
        }
        return detail;
    }

    /** Metres between the point and the spot. */
    static double distance(double lat, double lng, JsonObject spot) {
        return StubServer.distance(lat, lng, spot.get("latitude").getAsDouble(), spot.get("longitude").getAsDouble());
    }

    /** The days from beginDate to endDate (yyyy-MM-dd or yyyyMMdd), as yyyy-MM-dd. */
    static List<String> days(StubServer.Req req) {
        List<String> days = new ArrayList<>();
        Calendar day = calendar(req.param("beginDate"));
        Calendar end = calendar(empty(req.param("endDate")) ? req.param("beginDate") : req.param("endDate"));
        while (!day.after(end)) {
            days.add(format(day.getTime()));
            day.add(Calendar.DATE, 1);
        }
        return days;
    }

    /** The request's days on which the policy can be booked and has tickets left. */
    static List<String> availableDates(StubServer server, JsonObject policy, StubServer.Req req) {
        List<String> dates = new ArrayList<>();
        for (String date : days(req)) {
            if (bookable(server, date) && remaining(policy, date) > 0) {
                dates.add(date);
            }
        }
        return dates;
    }

    /** From today for book_days days. */
    static boolean bookable(StubServer server, String date) {
        Calendar today = calendar(format(new Date()));
        Calendar last = (Calendar) today.clone();
        last.add(Calendar.DATE, data(server).get("book_days").getAsInt() - 1);
        Calendar day = calendar(date);
        return !day.before(today) && !day.after(last);
    }

    /** Tickets of the policy left for the day (yyyy-MM-dd). */
    public static int remaining(JsonObject policy, String date) {
        int sold = policy.has("sold") && policy.getAsJsonObject("sold").has(date)
                ? policy.getAsJsonObject("sold").get(date).getAsInt() : 0;
        return policy.get("stock").getAsInt() - sold;
    }

    /** Takes (or, negative, gives back) tickets of the policy for the day. */
    public static void take(JsonObject policy, String date, int count) {
        if (!policy.has("sold")) {
            policy.add("sold", new JsonObject());
        }
        JsonObject sold = policy.getAsJsonObject("sold");
        sold.addProperty(date, (sold.has(date) ? sold.get(date).getAsInt() : 0) + count);
    }

    /**
     * A scenic ticket order from /order/submit (goods type 20): checks the policy, the date and its
     * stock, the count, the price, the pay way (pay_unit 3 on site for pMode "0", 4 online for "1")
     * and, for real-name tickets, a name and ID number per traveller ("name:mobile:id;..."); then
     * takes the tickets and makes the order's detail as ScenicOrderDetailAct reads it. An order
     * paid on site is booked at once; an online one waits for payment.
     */
    static JsonObject submit(StubServer server, StubServer.Req req, JsonObject account) {
        JsonObject policy = policy(server, req.param("policy_id"));
        JsonObject spot = spot(server, policy.get("scenery_id").getAsString());
        int amount = intParam(req, "amount", 0);
        if (amount < 1 || amount > policy.get("maxT").getAsInt()) {
            throw new StubServer.ApiError(1, "购买数量不正确");
        }
        if (empty(req.param("effect_date"))) {
            throw new StubServer.ApiError(1, "请选择游玩日期");
        }
        String date = format(calendar(req.param("effect_date")).getTime());
        if (!bookable(server, date)) {
            throw new StubServer.ApiError(1, "该日期不能预订");
        }
        if (remaining(policy, date) < amount) {
            throw new StubServer.ApiError(1, "该日期门票库存不足");
        }
        int price = policy.get("price").getAsInt();
        if (intParam(req, "total_price", -1) != price * amount) {
            throw new StubServer.ApiError(1, "订单金额有误");
        }
        int payUnit = intParam(req, "pay_unit", 0);
        boolean onSite = "0".equals(policy.get("pMode").getAsString());
        if (payUnit != (onSite ? 3 : 4)) {
            throw new StubServer.ApiError(1, onSite ? "该门票只能景区现付" : "该门票只能在线支付");
        }
        boolean realName = policy.get("realName").getAsInt() == 1;
        JsonArray plays = new JsonArray();
        for (String person : decode(req.param("persons")).split(";")) {
            String[] parts = (person + ": : ").split(":");
            JsonObject play = new JsonObject();
            play.addProperty("name", parts[0].isEmpty() ? " " : parts[0]);
            play.addProperty("phone", parts[1].isEmpty() ? " " : parts[1]);
            play.addProperty("idCard", parts[2].isEmpty() ? " " : parts[2]);
            if (realName && (play.get("name").getAsString().trim().isEmpty()
                    || play.get("idCard").getAsString().trim().isEmpty())) {
                throw new StubServer.ApiError(1, "实名制门票须填写每位游客的姓名和身份证号");
            }
            plays.add(play);
        }
        if (realName && plays.size() != amount) {
            throw new StubServer.ApiError(1, "实名制门票须填写每位游客的姓名和身份证号");
        }
        if (policy.get("useCard").getAsInt() == 1 && empty(req.param("contact_card"))) {
            throw new StubServer.ApiError(1, "请填写联系人身份证号");
        }
        take(policy, date, amount);

        JsonObject contact = new JsonObject();
        contact.addProperty("name", decode(req.param("contact_name")));
        contact.addProperty("phone", req.param("contact_mobile"));
        contact.addProperty("idCard", req.param("contact_card") == null ? "" : req.param("contact_card"));
        JsonObject extra = new JsonObject();
        extra.add("plays", plays);
        extra.add("contact", contact);
        JsonObject inst = new JsonObject();
        inst.addProperty("effectDate", date);
        inst.addProperty("scenery_id", spot.get("scenery_id").getAsString());
        inst.addProperty("scenery_name", spot.get("name").getAsString());
        inst.addProperty("source", spot.get("source").getAsString());
        inst.addProperty("address", spot.get("address").getAsString());
        inst.addProperty("latitude", spot.get("latitude").getAsDouble());
        inst.addProperty("longitude", spot.get("longitude").getAsDouble());
        inst.addProperty("create_time", System.currentTimeMillis());
        inst.addProperty("policy_id", policy.get("policy_id").getAsString());
        inst.add("extra", extra);
        JsonObject goods = new JsonObject();
        goods.addProperty("goods_name", policy.get("name").getAsString());
        goods.addProperty("contact_mobile", spot.get("phone").getAsString());
        goods.addProperty("can_cancel", 1);
        goods.add("goods_inst_info", inst);

        JsonObject order = new JsonObject();
        order.addProperty("new_order_id", "SC" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + (OrderEndpoints.orders(server).size() + 1));
        order.addProperty("amount", amount);
        order.addProperty("price", price);
        order.addProperty("total_price", price * amount);
        order.addProperty("pay_unit", payUnit);
        order.addProperty("reason_code", 0);
        order.addProperty("status", onSite ? STATUS_BOOKED : OrderEndpoints.STATUS_UNPAID);
        order.addProperty("status_des", onSite ? "预订成功" : "待支付");
        order.addProperty("paid_status", STATUS_BOOKED);
        order.addProperty("paid_status_des", "预订成功");
        order.add("goods_info", goods);
        return order;
    }

    /**
     * Before /order/cancel cancels a scenic order: its tickets go back to the day's stock and it
     * can't be cancelled again.
     */
    public static void cancel(StubServer server, JsonObject order) {
        JsonObject goods = order.getAsJsonObject("goods_info");
        if (goods.get("can_cancel").getAsInt() != 1) {
            throw new StubServer.ApiError(1, "订单已不能取消");
        }
        JsonObject inst = goods.getAsJsonObject("goods_inst_info");
        take(policy(server, inst.get("policy_id").getAsString()), inst.get("effectDate").getAsString(),
                -order.get("amount").getAsInt());
        goods.addProperty("can_cancel", 0);
    }

    /** The app URL-encodes some values itself before its request layer does; undo both. */
    static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            while (value.contains("%")) {
                value = URLDecoder.decode(value, "UTF-8");
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
        return value;
    }

    static Calendar calendar(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(date.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd", Locale.US).parse(date));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            throw new StubServer.ApiError(1, "日期格式不正确");
        }
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    static int intParam(StubServer.Req req, String name, int fallback) {
        return empty(req.param(name)) ? fallback : Integer.parseInt(req.param(name));
    }

    static double doubleParam(StubServer.Req req, String name) {
        return empty(req.param(name)) ? Double.NaN : Double.parseDouble(req.param(name));
    }
}
