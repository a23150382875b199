package com.beldevio.yh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server, part of the app's server replacement: the detail of a hotel (photos,
 * facilities, room types with their rates and prices per night, comments, nearby hotels), the
 * rebate of a booking, hotel orders (goods type 13: pay at the hotel, online, company credit) with
 * their cancel policy, and the member's check-in people and invoice titles. The hotels themselves
 * are the ones of hotel.json (data section "hotel"); their detail, room types and the members'
 * lists start from hotelorder.json (data section "hotelorder").
 * <p>
 * Prices are in fen. A rate's member price per night is the hotel's member price plus the room
 * type's offset, less the rate's discount; Friday and Saturday nights cost 20 yuan more.
 */
public class HotelOrderEndpoints {
    public static final int GOODS_TYPE_HOTEL = 13;
    /** A hotel order that is booked: paid online, or to be paid at the hotel. */
    public static final int STATUS_BOOKED = 299;
    static final int WEEKEND_EXTRA = 2000;
    static final int INVOICE_FEE = 1000;
    static final int MAX_NIGHTS = 30;

    public static void register(final StubServer server) {
        load(server);
        StubServer.Route detail = req -> detail(server, req, req.param("hotelId"), req.param("dateIn"),
                req.param("dateOut"));
        server.route("/btw_stock/hotel/detail", detail);
        server.route("/stock/hotel/detail", detail);
        server.route("/btw_stock/hotel/get", req -> detail(server, req, req.param("hotel_id"), req.param("date_in"),
                req.param("date_out")));
        server.route("/btw_stock/hotel/getComments", req -> comments(server, req));
        server.route("/searchService/api/hotel/nearby", req -> nearby(server, req));
        server.route("/btw_stock/hotel/info/rebate", req -> {
            JsonObject[] found = roomAndRate(server, req.param("chainId"));
            if (found == null) {
                throw new StubServer.ApiError(1, "房价不存在");
            }
            return rebates(found[1].get("payType").getAsInt(), req.intParam("price", 0));
        });
        server.routeWithLogin("/member_v2/booker_info/get_list", req -> {
            List<JsonObject> bookers = live(list(server, "bookers", req.user()));
            JsonObject result = new JsonObject();
            result.add("list", StubServer.page(bookers, req.intParam("page", 1), req.intParam("page_size", 20)));
            result.addProperty("total", bookers.size());
            return result;
        });
        server.routeWithLogin("/member_v2/booker_info/add", req -> {
            for (JsonElement e : bodyData(req)) {
                JsonObject booker = validBooker(server, req.user(), e.getAsJsonObject(), 0);
                booker.addProperty("id", nextId(server));
                booker.addProperty("is_deleted", 0);
                booker.addProperty("create_ts", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                booker.addProperty("meb_id", mebId(server, req));
                list(server, "bookers", req.user()).add(booker);
            }
            return null;
        });
        server.routeWithLogin("/member_v2/booker_info/update", req -> {
            for (JsonElement e : bodyData(req)) {
                JsonObject changed = e.getAsJsonObject();
                JsonObject booker = find(list(server, "bookers", req.user()), changed.get("id").getAsInt());
                JsonObject valid = validBooker(server, req.user(), changed, booker.get("id").getAsInt());
                for (String key : valid.keySet()) {
                    booker.add(key, valid.get(key));
                }
            }
            return null;
        });
        server.routeWithLogin("/member_v2/booker_info/delete", req -> {
            find(list(server, "bookers", req.user()), req.intParam("id", 0)).addProperty("is_deleted", 1);
            return null;
        });
        server.routeWithLogin("/member_v2/invoice_title/get_list", req -> {
            List<JsonObject> titles = live(list(server, "invoice_titles", req.user()));
            int pageNo = req.intParam("page_no", 1);
            int pageSize = req.intParam("page_size", 20);
            JsonObject result = new JsonObject();
            result.add("list", StubServer.page(titles, pageNo, pageSize));
            result.addProperty("page_no", pageNo);
            result.addProperty("page_size", pageSize);
            result.addProperty("total", titles.size());
            return result;
        });
        server.routeWithLogin("/member_v2/invoice_title/add", req -> {
            JsonObject title = new JsonObject();
            title.addProperty("id", nextId(server));
            title.addProperty("invoice_title", validTitle(server, req.user(), req.param("invoice_title"), 0));
            title.addProperty("is_deleted", 0);
            title.addProperty("member_id", mebId(server, req));
            list(server, "invoice_titles", req.user()).add(title);
            return null;
        });
        server.routeWithLogin("/member_v2/invoice_title/update", req -> {
            JsonObject title = find(list(server, "invoice_titles", req.user()), req.intParam("id", 0));
            title.addProperty("invoice_title", validTitle(server, req.user(), req.param("invoice_title"),
                    title.get("id").getAsInt()));
            return null;
        });
        server.routeWithLogin("/member_v2/invoice_title/delete", req -> {
            find(list(server, "invoice_titles", req.user()), req.intParam("id", 0)).addProperty("is_deleted", 1);
            return null;
        });
        OrderEndpoints.goodsType(server, GOODS_TYPE_HOTEL, new OrderEndpoints.GoodsType() {
            @Override
            public JsonObject submit(StubServer s, StubServer.Req req, JsonObject account) {
                return submitOrder(server, req);
            }

            @Override
            public void cancel(StubServer s, JsonObject order) {
                checkCancelPolicy(order);
            }
        });
    }

    // ---------------------------------------------------------------- data

    private static void load(StubServer server) {
        if (!server.data().has("hotelorder")) {
            server.data().add("hotelorder", read("/hotelorder.json"));
        }
        if (!server.data("hotel").has("hotels")) {
            // the hotels are the hotel search's data (hotel.json); read them when it has not
            JsonObject hotel = read("/hotel.json");
            for (String key : hotel.keySet()) {
                server.data("hotel").add(key, hotel.get(key));
            }
        }
    }

    private static JsonObject read(String resource) {
        try (InputStream in = HotelOrderEndpoints.class.getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject data(StubServer server) {
        return server.data("hotelorder");
    }

    private static int mebId(StubServer server, StubServer.Req req) {
        return AccountEndpoints.current(server, req).getAsJsonObject("user_info").get("meb_id").getAsInt();
    }

    /** @return the hotel (a list item of hotel.json), or null */
    static JsonObject hotel(StubServer server, int id) {
        for (JsonElement e : server.data("hotel").getAsJsonArray("hotels")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A value of the hotel's own detail entry, else of the default one. */
    private static JsonElement detailValue(StubServer server, int hotelId, String key) {
        JsonObject hotels = data(server).getAsJsonObject("hotels");
        JsonObject own = hotels.has(String.valueOf(hotelId)) ? hotels.getAsJsonObject(String.valueOf(hotelId)) : null;
        return own != null && own.has(key) ? own.get(key) : data(server).getAsJsonObject("default").get(key);
    }

    private static String fill(String text, JsonObject hotel) {
        return text.replace("{id}", hotel.get("id").getAsString()).replace("{name}", hotel.get("name").getAsString())
                .replace("{addr}", hotel.get("addr").getAsString());
    }

    /** The chain id that names a rate: "hotelId-roomRateId". */
    private static String chainId(int hotelId, JsonObject rate) {
        return hotelId + "-" + rate.get("roomRateId").getAsString();
    }

    /** @return the room type and the rate of a chain id, as {room, rate}, or null */
    private static JsonObject[] roomAndRate(StubServer server, String chainId) {
        if (chainId == null || chainId.indexOf('-') < 0) {
            return null;
        }
        int hotelId;
        try {
            hotelId = Integer.parseInt(chainId.substring(0, chainId.indexOf('-')));
        } catch (NumberFormatException e) {
            return null;
        }
        String rateId = chainId.substring(chainId.indexOf('-') + 1);
        if (hotel(server, hotelId) == null) {
            return null;
        }
        for (JsonElement room : detailValue(server, hotelId, "rooms").getAsJsonArray()) {
            for (JsonElement rate : room.getAsJsonObject().getAsJsonArray("rates")) {
                if (rate.getAsJsonObject().get("roomRateId").getAsString().equals(rateId)) {
                    return new JsonObject[]{room.getAsJsonObject(), rate.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** Rooms of a rate still free: its stock less the rooms of orders not cancelled. */
    private static int stockLeft(StubServer server, String chainId, JsonObject rate) {
        int left = rate.get("stock").getAsInt();
        JsonObject orders = OrderEndpoints.orders(server);
        for (String key : orders.keySet()) {
            JsonObject order = orders.getAsJsonObject(key);
            if (order.has("chain_id") && order.get("chain_id").getAsString().equals(chainId)
                    && order.get("status").getAsInt() != OrderEndpoints.STATUS_CANCELLED) {
                left -= order.get("amount").getAsInt();
            }
        }
        return left;
    }

    // ---------------------------------------------------------------- dates and prices

    /** Reads yyyy-MM-dd or yyyyMMdd; null when it is neither. */
    static Calendar parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(text.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd", Locale.US);
            format.setLenient(false);
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(text));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The nights from check-in to check-out (none when check-out is not later). */
    private static List<Calendar> nights(Calendar in, Calendar out) {
        List<Calendar> nights = new ArrayList<>();
        Calendar night = (Calendar) in.clone();
        while (night.before(out) && nights.size() <= MAX_NIGHTS) {
            nights.add((Calendar) night.clone());
            night.add(Calendar.DATE, 1);
        }
        return nights;
    }

    /** The member price of a rate for one night, in fen. */
    private static int nightPrice(JsonObject hotel, JsonObject room, JsonObject rate, Calendar night) {
        int price = hotel.get("vipPrice").getAsInt() + room.get("offset").getAsInt() - rate.get("discount").getAsInt();
        int day = night.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.FRIDAY || day == Calendar.SATURDAY ? price + WEEKEND_EXTRA : price;
    }

    /** Coins: 1 for each 10 yuan; online payment also returns 2% in cash (fen). */
    private static JsonObject rebates(int payType, int totalFen) {
        JsonArray rebates = new JsonArray();
        JsonObject coins = new JsonObject();
        coins.addProperty("rebate", totalFen / 1000);
        coins.addProperty("rebateType", 0);
        rebates.add(coins);
        if (payType == 1) {
            JsonObject cash = new JsonObject();
            cash.addProperty("rebate", totalFen * 2 / 100);
            cash.addProperty("rebateType", 1);
            rebates.add(cash);
        }
        JsonObject result = new JsonObject();
        result.add("rebates", rebates);
        return result;
    }

    // ---------------------------------------------------------------- hotel detail

    private static JsonObject detail(StubServer server, StubServer.Req req, String hotelIdText, String dateIn,
                                     String dateOut) {
        JsonObject hotel = hotel(server, parseInt(hotelIdText));
        if (hotel == null) {
            throw new StubServer.ApiError(1, "酒店不存在");
        }
        int hotelId = hotel.get("id").getAsInt();
        Calendar in = parseDate(dateIn);
        Calendar out = parseDate(dateOut);
        if (in == null) {
            in = today();
        }
        if (out == null) {
            out = (Calendar) in.clone();
            out.add(Calendar.DATE, 1);
        }
        List<Calendar> nights = nights(in, out);
        JsonObject result = new JsonObject();
        result.addProperty("hotelId", hotelId);
        result.addProperty("cityId", hotel.get("cityID").getAsString());
        result.addProperty("name", hotel.get("name").getAsString());
        int star = hotel.get("star").getAsInt();
        result.addProperty("star", star >= 2 ? star + "星" : "");
        result.addProperty("rate", hotel.get("score").getAsInt());
        result.addProperty("collect", collected(server, req, hotelId) ? 1 : 0);
        StringBuilder images = new StringBuilder();
        for (JsonElement image : detailValue(server, hotelId, "images").getAsJsonArray()) {
            images.append(images.length() == 0 ? "" : "|").append(fill(image.getAsString(), hotel));
        }
        result.addProperty("images", images.toString());
        result.addProperty("tel", hotel.get("tel").getAsString());
        result.addProperty("addr", hotel.get("addr").getAsString());
        result.addProperty("facilities", detailValue(server, hotelId, "facilities").getAsString());
        String buildTime = detailValue(server, hotelId, "build_time").getAsString();
        result.addProperty("buildTime", buildTime);
        JsonObject other = new JsonObject();
        other.addProperty("buildTime", buildTime);
        result.add("other", other);
        result.addProperty("blat", hotel.get("lat").getAsDouble());
        result.addProperty("blng", hotel.get("lng").getAsDouble());
        result.addProperty("desc", fill(detailValue(server, hotelId, "desc").getAsString(), hotel));
        int good = 0;
        int middle = 0;
        int bad = 0;
        for (JsonElement c : detailValue(server, hotelId, "comments").getAsJsonArray()) {
            int score = c.getAsJsonObject().get("score").getAsInt();
            if (score >= 4) {
                good++;
            } else if (score == 3) {
                middle++;
            } else {
                bad++;
            }
        }
        result.addProperty("goodCount", good);
        result.addProperty("middleCount", middle);
        result.addProperty("badCount", bad);
        JsonArray roomTypes = new JsonArray();
        for (JsonElement r : detailValue(server, hotelId, "rooms").getAsJsonArray()) {
            roomTypes.add(roomType(server, hotel, r.getAsJsonObject(), nights));
        }
        result.add("roomTypes", roomTypes);
        return result;
    }

    private static JsonObject roomType(StubServer server, JsonObject hotel, JsonObject room, List<Calendar> nights) {
        JsonObject roomType = new JsonObject();
        for (String key : new String[]{"roomTypeId", "name", "images", "bedType", "network", "capacity", "area",
                "floor"}) {
            roomType.add(key, room.get(key));
        }
        JsonArray rates = new JsonArray();
        int lowPrice = 0;
        boolean full = true;
        for (JsonElement rt : room.getAsJsonArray("rates")) {
            JsonObject rate = rt.getAsJsonObject();
            String chainId = chainId(hotel.get("id").getAsInt(), rate);
            JsonArray memPrices = new JsonArray();
            JsonArray normalPrices = new JsonArray();
            JsonArray breakfasts = new JsonArray();
            int total = 0;
            for (Calendar night : nights) {
                int price = nightPrice(hotel, room, rate, night);
                memPrices.add(price);
                normalPrices.add(price + hotel.get("price").getAsInt() - hotel.get("vipPrice").getAsInt() + 3000);
                breakfasts.add(rate.get("breakfast").getAsString());
                lowPrice = lowPrice == 0 ? price : Math.min(lowPrice, price);
                total += price;
            }
            int stock = Math.max(0, stockLeft(server, chainId, rate));
            full &= stock == 0;
            JsonObject roomRate = new JsonObject();
            roomRate.addProperty("chainId", chainId);
            roomRate.addProperty("roomRateId", rate.get("roomRateId").getAsString());
            roomRate.add("memPrices", memPrices);
            roomRate.add("normalPrices", normalPrices);
            roomRate.add("bkfasts", breakfasts);
            roomRate.addProperty("cancelInfo", rate.get("cancelInfo").getAsString());
            roomRate.addProperty("payType", rate.get("payType").getAsInt());
            roomRate.addProperty("minRoomCount", 1);
            roomRate.addProperty("maxRoomCount", Math.max(1, Math.min(stock, rate.get("maxRoomCount").getAsInt())));
            roomRate.addProperty("stock", stock);
            JsonArray amounts = rebates(rate.get("payType").getAsInt(), total).getAsJsonArray("rebates");
            JsonObject rebate = new JsonObject();
            rebate.addProperty("rbCoin", amounts.get(0).getAsJsonObject().get("rebate").getAsInt());
            rebate.addProperty("rbMoney", amounts.size() > 1 ? amounts.get(1).getAsJsonObject().get("rebate").getAsInt() : 0);
            JsonArray rebateList = new JsonArray();
            rebateList.add(rebate);
            roomRate.add("rebateList", rebateList);
            roomRate.addProperty("discountPrice", 0);
            roomRate.addProperty("isVip", false);
            roomRate.addProperty("special", rate.getAsJsonObject("cancel").get("cancel_type").getAsInt() == 0);
            rates.add(roomRate);
        }
        roomType.addProperty("lowPrice", lowPrice);
        roomType.add("roomRates", rates);
        roomType.addProperty("rbFlag", true);
        roomType.addProperty("isFull", full);
        return roomType;
    }

    /** Whether the session's member keeps the hotel among the favourites (AssetEndpoints). */
    private static boolean collected(StubServer server, StubServer.Req req, int hotelId) {
        return req.user() != null && AssetEndpoints.isFavorite(server, req.user(), hotelId);
    }

    /** Type 0: the good comments (score 3 and up); 1: the bad ones. Pages of page_size from pageNo 1. */
    private static JsonObject comments(StubServer server, StubServer.Req req) {
        JsonObject hotel = hotel(server, req.intParam("hotelId", 0));
        if (hotel == null) {
            throw new StubServer.ApiError(1, "酒店不存在");
        }
        int type = req.intParam("type", 0);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement c : detailValue(server, hotel.get("id").getAsInt(), "comments").getAsJsonArray()) {
            int score = c.getAsJsonObject().get("score").getAsInt();
            if (type == 0 ? score >= 3 : score <= 2) {
                matching.add(c.getAsJsonObject());
            }
        }
        JsonObject result = new JsonObject();
        result.add("comment_list", StubServer.page(matching, req.intParam("pageNo", 1), req.intParam("page_size", 20)));
        return result;
    }

    /**
     * Two forms: with hotel_id, the hotels within d metres of that hotel (list items of the hotel
     * list, nearest first, at most limit); with blat/blng, the hotels of city_id nearest the point
     * ({@code hotel_list} in the older item form, at most page_size).
     */
    private static Object nearby(StubServer server, StubServer.Req req) {
        double lat;
        double lng;
        int limit;
        int radius;
        int hotelId = 0;
        String cityId;
        if (req.param("hotel_id") != null) {
            JsonObject hotel = hotel(server, req.intParam("hotel_id", 0));
            if (hotel == null) {
                throw new StubServer.ApiError(1, "酒店不存在");
            }
            hotelId = hotel.get("id").getAsInt();
            cityId = hotel.get("cityID").getAsString();
            lat = hotel.get("lat").getAsDouble();
            lng = hotel.get("lng").getAsDouble();
            limit = req.intParam("limit", 10);
            radius = req.intParam("d", 5000);
        } else {
            try {
                lat = Double.parseDouble(req.param("blat"));
                lng = Double.parseDouble(req.param("blng"));
            } catch (RuntimeException e) {
                throw new StubServer.ApiError(1, "参数错误：blat, blng");
            }
            cityId = req.param("city_id");
            limit = req.intParam("page_size", 5);
            radius = Integer.MAX_VALUE;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.data("hotel").getAsJsonArray("hotels")) {
            JsonObject hotel = e.getAsJsonObject();
            int d = (int) Math.round(StubServer.distance(lat, lng, hotel.get("lat").getAsDouble(), hotel.get("lng").getAsDouble()));
            if (hotel.get("id").getAsInt() != hotelId && d <= radius
                    && (cityId == null || cityId.isEmpty() || hotel.get("cityID").getAsString().equals(cityId))) {
                JsonObject item = hotel.deepCopy();
                item.addProperty("distance", d);
                found.add(item);
            }
        }
        Collections.sort(found, (a, b) -> a.get("distance").getAsInt() - b.get("distance").getAsInt());
        JsonArray items = new JsonArray();
        for (JsonObject hotel : found.subList(0, Math.min(limit, found.size()))) {
            if (hotelId != 0) {
                items.add(hotel);
            } else {
                JsonObject old = new JsonObject();
                old.addProperty("hotel_id", hotel.get("id").getAsInt());
                old.addProperty("name", hotel.get("name").getAsString());
                old.addProperty("low_price", hotel.get("vipPrice").getAsInt());
                old.addProperty("distance", hotel.get("distance").getAsInt());
                old.addProperty("addr", hotel.get("addr").getAsString());
                int star = hotel.get("star").getAsInt();
                old.addProperty("star", star >= 2 ? star + "星级" : "经济型");
                old.addProperty("comm_rate", hotel.get("score").getAsInt() / 10f);
                old.addProperty("image", hotel.get("image").getAsString());
                old.addProperty("marcketing", 0);
                old.addProperty("rebate_tag", hotel.get("rebate").getAsBoolean() ? 1 : 0);
                old.addProperty("facility", 0);
                items.add(old);
            }
        }
        if (hotelId != 0) {
            return items;
        }
        JsonObject result = new JsonObject();
        result.add("hotel_list", items);
        return result;
    }

    // ---------------------------------------------------------------- hotel orders

    private static String decoded(StubServer.Req req, String name) {
        String value = req.param(name);
        if (value == null) {
            return "";
        }
        try {
            // the app encodes these fields itself before the request encodes them again
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    private static JsonObject submitOrder(StubServer server, StubServer.Req req) {
        String chainId = req.param("goods_id");
        JsonObject[] found = roomAndRate(server, chainId);
        JsonObject hotel = hotel(server, req.intParam("hotel_id", 0));
        if (found == null || hotel == null || !chainId.startsWith(hotel.get("id").getAsString() + "-")
                || !found[1].get("roomRateId").getAsString().equals(req.param("room_rate_id"))) {
            throw new StubServer.ApiError(2001, "房型或房价不存在，请重新选择");
        }
        JsonObject room = found[0];
        JsonObject rate = found[1];
        Calendar in = parseDate(req.param("date_in"));
        Calendar out = parseDate(req.param("date_out"));
        if (in == null || out == null || !out.after(in) || in.before(today())) {
            throw new StubServer.ApiError(2002, "入住或离店日期有误");
        }
        List<Calendar> nights = nights(in, out);
        if (nights.size() > MAX_NIGHTS) {
            throw new StubServer.ApiError(2002, "最多可预订" + MAX_NIGHTS + "晚");
        }
        int amount = req.intParam("amount", 0);
        if (amount < 1 || amount > rate.get("maxRoomCount").getAsInt()) {
            throw new StubServer.ApiError(2003, "房间数量有误");
        }
        if (amount > stockLeft(server, chainId, rate)) {
            throw new StubServer.ApiError(2004, "房量不足，请选择其他房型");
        }
        List<String> persons = new ArrayList<>();
        for (String name : decoded(req, "persons").split(";")) {
            if (!name.trim().isEmpty()) {
                persons.add(name.trim());
            }
        }
        if (persons.isEmpty()) {
            throw new StubServer.ApiError(2005, "请填写入住人");
        }
        String contactName = decoded(req, "contact_name");
        String contactMobile = req.param("contact_mobile") == null ? "" : req.param("contact_mobile");
        if (contactName.isEmpty() || !contactMobile.matches("1\\d{10}")) {
            throw new StubServer.ApiError(2006, "请填写正确的联系人和手机号");
        }
        int payType = rate.get("payType").getAsInt();
        int payUnit = req.intParam("pay_unit", 0);
        boolean online = payUnit == 4;
        if (!(payUnit == 6 || (payType == 2 && payUnit == 3) || (payType == 1 && online))) {
            throw new StubServer.ApiError(2007, "该房价不支持所选的支付方式");
        }
        boolean invoice = online && "0".equals(req.param("invoice_type"));
        int roomPrice = 0;
        List<Integer> perNight = new ArrayList<>();
        for (Calendar night : nights) {
            int price = nightPrice(hotel, room, rate, night);
            roomPrice += price;
            perNight.add(price);
        }
        int total = roomPrice * amount + (invoice ? INVOICE_FEE : 0);
        if (req.intParam("total_price", -1) != total) {
            throw new StubServer.ApiError(2008, "房价已变动，请重新预订");
        }

        JsonObject order = new JsonObject();
        order.addProperty("new_order_id", "H" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + (OrderEndpoints.orders(server).size() + 1));
        if (online) {
            order.addProperty("status", OrderEndpoints.STATUS_UNPAID);
            order.addProperty("status_des", "待支付");
        } else {
            // to be paid at the hotel (or on the company's account): booked at once
            order.addProperty("status", STATUS_BOOKED);
            order.addProperty("status_des", "预订成功");
        }
        order.addProperty("paid_status", STATUS_BOOKED);
        order.addProperty("paid_status_des", "预订成功");
        order.addProperty("chain_id", chainId);
        order.addProperty("amount", amount);
        order.addProperty("price", roomPrice);
        order.addProperty("total_price", total);
        order.addProperty("price_des", req.param("price_des"));
        order.addProperty("pay_unit", payUnit);
        order.addProperty("amount_of_rmb_in_cents", total);
        order.addProperty("amount_of_btw", 0);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("cny", total);
        transaction.addProperty("point", 0);
        order.add("transation_info", transaction);
        JsonArray rebates = rebates(payType, roomPrice * amount).getAsJsonArray("rebates");
        order.addProperty("is_rebate", 1);
        order.addProperty("rebate", rebates.get(0).getAsJsonObject().get("rebate").getAsInt());
        order.addProperty("rebate_cny", rebates.size() > 1 ? rebates.get(1).getAsJsonObject().get("rebate").getAsInt() : 0);
        order.addProperty("rebate_type", 0);
        order.addProperty("invoice_type", invoice ? 0 : 1);
        JsonObject cancel = rate.getAsJsonObject("cancel").deepCopy();
        int punish = cancel.get("punish_type").getAsInt();
        JsonObject keepPrice = new JsonObject();
        keepPrice.addProperty("cny", punish == 0 ? 0 : punish == 1 ? perNight.get(0) * amount : roomPrice * amount);
        keepPrice.addProperty("point", 0);
        order.add("keep_price", keepPrice);
        order.addProperty("secret_info", "入住人：" + String.join("、", persons) + "，请于" + format(in) + " "
                + latestTime(req) + "前到店，凭入住人姓名办理入住。");

        JsonObject inst = new JsonObject();
        inst.addProperty("checkInDate", format(in));
        inst.addProperty("checkOutDate", format(out));
        inst.addProperty("hotelName", hotel.get("name").getAsString());
        inst.addProperty("roomTypeName", room.get("name").getAsString());
        inst.addProperty("poiHotelId", hotel.get("id").getAsInt());
        inst.addProperty("cityId", hotel.get("cityID").getAsInt());
        inst.addProperty("contactName", contactName);
        inst.addProperty("contactMobile", contactMobile);
        inst.addProperty("customerRemark", decoded(req, "customer_remark"));
        inst.addProperty("lastArriveTime", latestTime(req));
        inst.addProperty("roomQuantity", amount);
        JsonArray customers = new JsonArray();
        for (String name : persons) {
            JsonObject customer = new JsonObject();
            customer.addProperty("name", name);
            customers.add(customer);
        }
        inst.add("customerInfo", customers);
        JsonArray invoices = new JsonArray();
        if (invoice) {
            // "title;detail;name;address;phone;price"
            String[] parts = decoded(req, "invoice").split(";", -1);
            if (parts.length < 6 || parts[0].isEmpty() || parts[3].isEmpty()) {
                throw new StubServer.ApiError(2009, "请填写完整的发票信息");
            }
            JsonObject item = new JsonObject();
            item.addProperty("title", parts[0]);
            item.addProperty("detail", parts[1]);
            item.addProperty("name", parts[2]);
            item.addProperty("address", parts[3]);
            item.addProperty("tel", parts[4]);
            item.addProperty("price", INVOICE_FEE);
            invoices.add(item);
        }
        inst.add("invoice", invoices);
        cancel.addProperty("punish_value", keepPrice.get("cny").getAsInt());
        inst.add("cancelInfo", cancel);
        JsonObject goods = new JsonObject();
        goods.addProperty("goods_name", hotel.get("name").getAsString());
        goods.add("goods_inst_info", inst);
        order.add("goods_info", goods);
        return order;
    }

    private static String latestTime(StubServer.Req req) {
        int seconds = req.intParam("latest_time", 18 * 3600);
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /**
     * The hotel's cancel policy: an unpaid order may always be cancelled; a booked one not when
     * its cancel type is 0, and with type 2 only until cancel_time of the day cancel_days before
     * check-in.
     */
    private static void checkCancelPolicy(JsonObject order) {
        if (order.get("status").getAsInt() != STATUS_BOOKED) {
            return;
        }
        JsonObject inst = order.getAsJsonObject("goods_info").getAsJsonObject("goods_inst_info");
        JsonObject cancel = inst.getAsJsonObject("cancelInfo");
        int type = cancel.get("cancel_type").getAsInt();
        if (type == 0) {
            throw new StubServer.ApiError(3001, "该订单确认后不可取消");
        }
        if (type == 2) {
            Calendar deadline = parseDate(inst.get("checkInDate").getAsString());
            deadline.add(Calendar.DATE, -cancel.get("cancel_days").getAsInt());
            String[] time = cancel.get("cancel_time").getAsString().split(":");
            deadline.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            deadline.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            if (Calendar.getInstance().after(deadline)) {
                throw new StubServer.ApiError(3002, "已超过最晚取消时间（"
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(deadline.getTime())
                        + "），订单不可取消");
            }
        }
    }

    // ---------------------------------------------------------------- members' lists

    /** The member's list (bookers or invoice_titles), made empty on first use. */
    private static JsonArray list(StubServer server, String name, String mobile) {
        JsonObject lists = data(server).getAsJsonObject(name);
        if (!lists.has(mobile)) {
            lists.add(mobile, new JsonArray());
        }
        return lists.getAsJsonArray(mobile);
    }

    private static List<JsonObject> live(JsonArray list) {
        List<JsonObject> live = new ArrayList<>();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("is_deleted").getAsInt() == 0) {
                live.add(e.getAsJsonObject());
            }
        }
        return live;
    }

    private static JsonObject find(JsonArray list, int id) {
        for (JsonObject item : live(list)) {
            if (item.get("id").getAsInt() == id) {
                return item;
            }
        }
        throw new StubServer.ApiError(1, "记录不存在");
    }

    private static int nextId(StubServer server) {
        int id = data(server).has("next_id") ? data(server).get("next_id").getAsInt() : 100;
        data(server).addProperty("next_id", id + 1);
        return id;
    }

    private static JsonArray bodyData(StubServer.Req req) {
        if (req.json == null || !req.json.isJsonObject() || !req.json.getAsJsonObject().has("data")) {
            throw new StubServer.ApiError(1, "参数错误");
        }
        return req.json.getAsJsonObject().getAsJsonArray("data");
    }

    private static JsonObject validBooker(StubServer server, String mobile, JsonObject booker, int ownId) {
        String name = booker.has("booker_name") ? booker.get("booker_name").getAsString().trim() : "";
        if (name.isEmpty()) {
            throw new StubServer.ApiError(4001, "请填写入住人姓名");
        }
        for (JsonObject other : live(list(server, "bookers", mobile))) {
            if (other.get("id").getAsInt() != ownId && other.get("booker_name").getAsString().equals(name)) {
                throw new StubServer.ApiError(4002, "入住人" + name + "已存在");
            }
        }
        int idType = booker.has("id_type") ? booker.get("id_type").getAsInt() : 1;
        String idNo = booker.has("id_no") ? booker.get("id_no").getAsString() : "";
        if (idType == 1 && !idNo.isEmpty() && !idNo.matches("\\d{17}[\\dXx]")) {
            throw new StubServer.ApiError(4003, "身份证号码有误");
        }
        JsonObject valid = new JsonObject();
        valid.addProperty("booker_name", name);
        valid.addProperty("id_type", idType);
        valid.addProperty("id_no", idNo);
        valid.addProperty("mobile", booker.has("mobile") ? booker.get("mobile").getAsString() : "");
        valid.addProperty("is_self", booker.has("is_self") ? booker.get("is_self").getAsInt() : 0);
        return valid;
    }

    private static String validTitle(StubServer server, String mobile, String title, int ownId) {
        title = title == null ? "" : title.trim();
        if (title.isEmpty()) {
            throw new StubServer.ApiError(4011, "请填写发票抬头");
        }
        for (JsonObject other : live(list(server, "invoice_titles", mobile))) {
            if (other.get("id").getAsInt() != ownId && other.get("invoice_title").getAsString().equals(title)) {
                throw new StubServer.ApiError(4012, "发票抬头已存在");
            }
        }
        return title;
    }

    // ---------------------------------------------------------------- helpers

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
