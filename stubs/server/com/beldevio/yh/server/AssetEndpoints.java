package com.beldevio.yh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Part of the server stand-in: the member's assets. Coins (the balance itself is the account's
 * {@code btw_point_balance}, see {@link AccountEndpoints}) with their bill, where every exchange,
 * recharge and payment writes a line; the partner merchants and the member's points with each,
 * binding a partner account (with the partner's sign-in page, a plain stand-in that hands back a
 * code), exchanging partner points for coins; coin recharge orders; the member's orders and trips
 * (over {@link OrderEndpoints#orders}); hotel favourites. Its data comes from stubs/server/asset.json,
 * loaded into {@code server.data("asset")}; per member state is kept under "members", keyed by
 * mobile.
 */
public class AssetEndpoints {
    /** The goods type of a coin recharge order. */
    public static final int GOODS_TYPE_RECHARGE = 30;
    /**
     * Bill line types: 1 recharge, 2 payment, 3 exchange (the app shows 2 as spent, 3 as earned);
     * a refund is earned too.
     */
    public static final int BILL_RECHARGE = 1;
    public static final int BILL_PAYMENT = 2;
    public static final int BILL_EXCHANGE = 3;
    public static final int BILL_REFUND = 3;
    /** The hotel goods type of favourites. */
    private static final int GOODS_TYPE_HOTEL = 12;

    public static void register(final StubServer server) {
        data(server);
        server.routeWithLogin("/member_v2/bill/list", req -> {
            List<JsonObject> bill = new ArrayList<JsonObject>();
            for (JsonElement e : member(server, req.user()).getAsJsonArray("bill")) {
                bill.add(e.getAsJsonObject());
            }
            // newest first: "yyyy-MM-dd HH:mm:ss" sorts as text
            Collections.sort(bill, (a, b) -> b.get("ts").getAsString().compareTo(a.get("ts").getAsString()));
            int page = req.intParam("page", 1);
            int size = req.intParam("pagesize", 20);
            JsonObject result = new JsonObject();
            result.add("entity_list", StubServer.page(bill, page, size));
            result.addProperty("page_no", page);
            result.addProperty("page_size", size);
            result.addProperty("total", bill.size());
            return result;
        });
        server.routeWithLogin("/member_v2/merchant_union/list", req -> {
            JsonArray list = new JsonArray();
            JsonObject points = member(server, req.user()).getAsJsonObject("merchants");
            for (JsonElement e : data(server).getAsJsonArray("merchants")) {
                JsonObject merchant = e.getAsJsonObject().deepCopy();
                JsonObject own = points.getAsJsonObject(merchant.get("third_party_id").getAsString());
                boolean bound = own != null && own.get("is_bind").getAsBoolean();
                merchant.addProperty("is_bind", bound);
                merchant.addProperty("point", bound ? own.get("point").getAsInt() : 0);
                list.add(merchant);
            }
            return list;
        });
        server.routeWithLogin("/v2/member/exchange", req -> exchange(server, req));
        server.route("/auth/authorize", req -> authorize(server, req));
        server.routeWithLogin("/v2/member/bindThirdParty", req -> bind(server, req));
        server.route("/member_v2/btw_recharge/goods_list", req -> {
            JsonObject result = new JsonObject();
            JsonArray rows = data(server).getAsJsonArray("recharge_goods").deepCopy();
            result.add("rows", rows);
            result.addProperty("total", rows.size());
            return result;
        });
        server.routeWithLogin("/member_v2/btw_recharge/submit_order", req -> submitRecharge(server, req));
        server.routeWithLogin("/order/list_classify", req -> orderList(server, req));
        server.routeWithLogin("/member_v2/travel_route/list", req -> tripList(server, req));
        server.routeWithLogin("/member_v2/collect/get_list", req -> favoriteList(server, req));
        server.routeWithLogin("/member_v2/collect/add", req -> {
            JsonObject hotel = favoriteHotel(server, req);
            JsonArray favorites = member(server, req.user()).getAsJsonArray("favorites");
            if (indexOfFavorite(favorites, hotel.get("id").getAsInt()) >= 0) {
                throw new StubServer.ApiError(1, "已收藏该酒店");
            }
            JsonObject favorite = new JsonObject();
            favorite.addProperty("goods_id", hotel.get("id").getAsInt());
            favorite.addProperty("city_id", hotel.get("cityID").getAsInt());
            favorites.add(favorite);
            return null;
        });
        server.routeWithLogin("/member_v2/collect/delete", req -> {
            JsonObject hotel = favoriteHotel(server, req);
            JsonArray favorites = member(server, req.user()).getAsJsonArray("favorites");
            int index = indexOfFavorite(favorites, hotel.get("id").getAsInt());
            if (index < 0) {
                throw new StubServer.ApiError(1, "该酒店不在收藏中");
            }
            favorites.remove(index);
            return null;
        });
    }

    /** Whether the member has the hotel among the favourites (for the hotel detail's collect flag). */
    public static boolean isFavorite(StubServer server, String mobile, int hotelId) {
        return mobile != null && indexOfFavorite(member(server, mobile).getAsJsonArray("favorites"), hotelId) >= 0;
    }

    /** Writes a line into the member's coin bill; points are positive, the type says which way. */
    public static void addBill(StubServer server, String mobile, int type, String billType, String productName,
                               int btwPoint, int thirdPartyPoint) {
        JsonArray bill = member(server, mobile).getAsJsonArray("bill");
        JsonObject line = new JsonObject();
        line.addProperty("id", bill.size() + 1);
        line.addProperty("type", type);
        line.addProperty("bill_type", billType);
        line.addProperty("product_name", productName);
        line.addProperty("btw_point", btwPoint);
        line.addProperty("third_party_point", thirdPartyPoint);
        line.addProperty("status", 1);
        line.addProperty("ts", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        bill.add(line);
    }

    /** The member's asset state (merchants, bill, favourites), made empty for a new member. */
    public static synchronized JsonObject member(StubServer server, String mobile) {
        JsonObject members = data(server).getAsJsonObject("members");
        if (!members.has(mobile)) {
            JsonObject member = new JsonObject();
            member.add("merchants", new JsonObject());
            member.add("bill", new JsonArray());
            member.add("favorites", new JsonArray());
            members.add(mobile, member);
        }
        return members.getAsJsonObject(mobile);
    }

    /** The "asset" section, loaded from asset.json on first use. */
    static synchronized JsonObject data(StubServer server) {
        JsonObject section = server.data("asset");
        if (!section.has("merchants")) {
            try (InputStream in = AssetEndpoints.class.getResourceAsStream("/asset.json")) {
                JsonObject file = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
                for (String key : file.keySet()) {
                    section.add(key, file.get(key));
                }
            } catch (Exception e) {
                throw new IllegalStateException("asset.json", e);
            }
            // codes that the partner's sign-in page handed out, with their redirect_uri
            section.add("codes", new JsonObject());
        }
        return section;
    }

    // ---- merchants: exchange and binding

    private static JsonObject merchant(StubServer server, int thirdPartyId) {
        for (JsonElement e : data(server).getAsJsonArray("merchants")) {
            if (e.getAsJsonObject().get("third_party_id").getAsInt() == thirdPartyId) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(2001, "商家不存在");
    }

    private static Object exchange(StubServer server, StubServer.Req req) {
        JsonObject merchant = merchant(server, req.intParam("third_party_id", 0));
        JsonObject own = member(server, req.user()).getAsJsonObject("merchants")
                .getAsJsonObject(merchant.get("third_party_id").getAsString());
        if (own == null || !own.get("is_bind").getAsBoolean()) {
            throw new StubServer.ApiError(2002, "请先绑定该商家账号");
        }
        int thirdPoint = req.intParam("third_point", 0);
        int unit = merchant.get("third_party_point_unit").getAsInt();
        int btwPoint = thirdPoint / unit * merchant.get("point_unit").getAsInt();
        if (thirdPoint <= 0 || thirdPoint % unit != 0) {
            throw new StubServer.ApiError(2003, "兑换数量须为" + unit + "的整数倍");
        }
        if (thirdPoint > own.get("point").getAsInt()) {
            throw new StubServer.ApiError(2004, "可兑换积分不足");
        }
        if (btwPoint != req.intParam("btw_point", -1)) {
            throw new StubServer.ApiError(2005, "兑换比例已变更，请刷新后重试");
        }
        JsonObject account = AccountEndpoints.current(server, req);
        own.addProperty("point", own.get("point").getAsInt() - thirdPoint);
        AccountEndpoints.addCoins(account, btwPoint);
        addBill(server, req.user(), BILL_EXCHANGE, "积分兑换", merchant.get("name").getAsString() + "积分兑换",
                btwPoint, thirdPoint);
        JsonObject result = new JsonObject();
        result.addProperty("btw_point_balance", AccountEndpoints.balance(account));
        result.addProperty("third_point_balance", own.get("point").getAsInt());
        result.addProperty("income_btw_point", btwPoint);
        result.addProperty("expense_third_point", thirdPoint);
        result.addProperty("reward", 0);
        return result;
    }

    /**
     * The partner's sign-in page (a plain stand-in: nobody signs in): sends the browser on to
     * redirect_uri with a one-time code.
     */
    private static Object authorize(StubServer server, StubServer.Req req) {
        String redirect = req.param("redirect_uri");
        if (redirect == null || redirect.isEmpty() || !"code".equals(req.param("response_type"))) {
            return new StubServer.Raw(400, "text/plain; charset=utf-8", "invalid_request");
        }
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        synchronized (AssetEndpoints.class) {
            data(server).getAsJsonObject("codes").addProperty(code, redirect);
        }
        String location;
        try {
            location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + URLEncoder.encode(code, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        StubServer.Raw raw = new StubServer.Raw(302, "text/html; charset=utf-8",
                "<html><body><a href=\"" + location + "\">继续</a></body></html>");
        raw.headers.put("Location", location);
        return raw;
    }

    private static Object bind(StubServer server, StubServer.Req req) {
        JsonObject codes = data(server).getAsJsonObject("codes");
        String code = req.param("code");
        if (code == null || !codes.has(code) || !codes.get(code).getAsString().equals(req.param("redirect_uri"))) {
            throw new StubServer.ApiError(3001, "授权无效，请重新授权");
        }
        codes.remove(code);
        JsonObject merchant = merchant(server, req.intParam("third_party_id", 0));
        JsonObject merchants = member(server, req.user()).getAsJsonObject("merchants");
        String id = merchant.get("third_party_id").getAsString();
        JsonObject own = merchants.getAsJsonObject(id);
        if (own == null) {
            // a member new to the partner has no points there yet
            own = new JsonObject();
            own.addProperty("point", 0);
            merchants.add(id, own);
        }
        own.addProperty("is_bind", true);
        JsonObject result = new JsonObject();
        result.addProperty("third_party_id", merchant.get("third_party_id").getAsInt());
        result.addProperty("third_party_name", merchant.get("name").getAsString());
        result.addProperty("reward", 0);
        return result;
    }

    // ---- recharge

    private static JsonObject rechargeGoods(StubServer server, int goodsId) {
        for (JsonElement e : data(server).getAsJsonArray("recharge_goods")) {
            if (e.getAsJsonObject().get("goods_id").getAsInt() == goodsId) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(1, "充值商品不存在");
    }

    /** The detail of a recharge order. */
    private static JsonObject rechargeOrder(StubServer server, StubServer.Req req) {
        JsonObject goods = rechargeGoods(server, req.intParam("goods_id", 0));
        JsonObject order = new JsonObject();
        order.addProperty("goods_id", goods.get("goods_id").getAsInt());
        order.addProperty("goods_name", goods.get("name").getAsString());
        order.addProperty("point_count", goods.get("point_count").getAsInt());
        order.addProperty("total_price", goods.get("price").getAsInt());
        order.addProperty("amount_of_rmb_in_cents", goods.get("price").getAsInt());
        return order;
    }

    private static Object submitRecharge(StubServer server, StubServer.Req req) {
        JsonObject order = rechargeOrder(server, req);
        JsonObject orders = OrderEndpoints.orders(server);
        int id = orders.size() + 1;
        order.addProperty("order_id", id);
        order.addProperty("goods_type", GOODS_TYPE_RECHARGE);
        order.addProperty("meb_mobile", req.user());
        order.addProperty("status", OrderEndpoints.STATUS_UNPAID);
        order.addProperty("ts_create", System.currentTimeMillis());
        orders.add(String.valueOf(id), order);
        int cny = order.get("total_price").getAsInt();
        JsonObject result = new JsonObject();
        result.addProperty("order_id", id);
        result.addProperty("status", OrderEndpoints.STATUS_UNPAID);
        JsonObject info = new JsonObject();
        info.addProperty("order_id", id);
        info.addProperty("cny", cny);
        info.addProperty("point", 0);
        info.addProperty("pay_data", "order_id=" + id + "&total_fee=" + cny);
        info.addProperty("url", "https://m.alipay.example/wap/pay?order_id=" + id);
        result.add("transaction_info", info);
        return result;
    }

    // ---- orders and trips

    /** Status tabs of the order list: 0 all, 1 unpaid, 2 in progress, 3 done, 4 cancelled. */
    static int statusTab(int status) {
        if (status < 199) {
            return 1;
        }
        if (status == 900 || (status >= 400 && status < 500)) {
            return 4;
        }
        if (status == 299 || (status >= 300 && status < 400)) {
            return 3;
        }
        return 2;
    }

    private static final String[] STATUS_DES = {"", "待支付", "处理中", "已成功", "已取消"};

    private static List<JsonObject> ownOrders(StubServer server, String mobile) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (java.util.Map.Entry<String, JsonElement> e : OrderEndpoints.orders(server).entrySet()) {
            JsonObject order = e.getValue().getAsJsonObject();
            if (order.has("meb_mobile") && mobile.equals(order.get("meb_mobile").getAsString())) {
                list.add(order);
            }
        }
        return list;
    }

    /** The order's goods name, wherever its goods type keeps it. */
    public static String goodsName(JsonObject order) {
        if (order.has("goods_name")) {
            return order.get("goods_name").getAsString();
        }
        JsonObject info = order.has("goods_info") ? order.getAsJsonObject("goods_info") : null;
        if (info != null && info.has("goods_name")) {
            return info.get("goods_name").getAsString();
        }
        return "订单" + order.get("order_id").getAsInt();
    }

    private static Object orderList(StubServer server, StubServer.Req req) {
        int statusType = req.intParam("status_type", 0);
        String goodsType = req.param("goods_type");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : ownOrders(server, req.user())) {
            int status = order.get("status").getAsInt();
            if ((statusType == 0 || statusTab(status) == statusType)
                    && (goodsType == null || goodsType.equals(order.get("goods_type").getAsString()))) {
                list.add(order);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(tsCreate(b), tsCreate(a)));
        JsonArray rows = new JsonArray();
        for (JsonElement e : StubServer.page(list, req.intParam("page_no", 1), req.intParam("page_size", 20))) {
            JsonObject order = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[] {"order_id", "goods_type", "goods_id", "amount_of_rmb_in_cents",
                    "amount_of_btw", "total_price", "status", "img", "merc_name", "amount", "price"}) {
                if (order.has(key) && order.get(key).isJsonPrimitive()) {
                    row.add(key, order.get(key));
                }
            }
            row.addProperty("goods_name", goodsName(order));
            row.addProperty("status_des", order.has("status_des") ? order.get("status_des").getAsString()
                    : STATUS_DES[statusTab(order.get("status").getAsInt())]);
            row.addProperty("ts_create", tsCreate(order));
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", list.size());
        result.add("orders", rows);
        return result;
    }

    private static long tsCreate(JsonObject order) {
        return order.has("ts_create") ? order.get("ts_create").getAsLong() : 0;
    }

    /** Goods types that make a trip: hotel (10, 11, 13), scenic (20), movie (50). */
    private static boolean isTrip(int goodsType) {
        return goodsType == 10 || goodsType == 11 || goodsType == 13 || goodsType == 20 || goodsType == 50;
    }

    /**
     * When the trip begins (seconds): the order's begin_time, else a hotel's check-in date, else
     * when it was ordered.
     */
    private static long beginTime(JsonObject order) {
        if (order.has("begin_time")) {
            return order.get("begin_time").getAsLong();
        }
        try {
            JsonObject inst = order.getAsJsonObject("goods_info").getAsJsonObject("goods_inst_info");
            return new SimpleDateFormat("yyyy-MM-dd").parse(inst.get("checkInDate").getAsString()).getTime() / 1000;
        } catch (RuntimeException | ParseException e) {
            return tsCreate(order) / 1000;
        }
    }

    private static String tripDesc(JsonObject order) {
        if (order.has("travel_route_desc")) {
            return order.get("travel_route_desc").getAsString();
        }
        return goodsName(order);
    }

    /**
     * Trips (orders of a trip's goods type, not cancelled), by begin time. up_or_down 1 pages
     * forward from today, -1 pages back into the past; each page is in time order.
     */
    private static Object tripList(StubServer server, StubServer.Req req) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis() / 1000;
        boolean forward = req.intParam("up_or_down", 1) >= 0;
        List<JsonObject> trips = new ArrayList<JsonObject>();
        for (JsonObject order : ownOrders(server, req.user())) {
            int type = order.get("goods_type").getAsInt();
            if (isTrip(type) && statusTab(order.get("status").getAsInt()) != 4
                    && (beginTime(order) >= start) == forward) {
                trips.add(order);
            }
        }
        // forward: soonest first; back: latest first, each page then put in time order
        Collections.sort(trips, (a, b) -> forward ? Long.compare(beginTime(a), beginTime(b))
                : Long.compare(beginTime(b), beginTime(a)));
        List<JsonObject> page = new ArrayList<JsonObject>();
        for (JsonElement e : StubServer.page(trips, req.intParam("page", 1), req.intParam("pagesize", 20))) {
            page.add(e.getAsJsonObject());
        }
        if (!forward) {
            Collections.reverse(page);
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : page) {
            JsonObject trip = new JsonObject();
            trip.addProperty("goods_type", order.get("goods_type").getAsInt());
            trip.addProperty("order_id", order.get("order_id").getAsInt());
            trip.addProperty("begin_time", beginTime(order));
            trip.addProperty("travel_route_desc", tripDesc(order));
            list.add(trip);
        }
        JsonObject result = new JsonObject();
        result.add("entity_list", list);
        return result;
    }

    // ---- hotel favourites

    private static JsonObject favoriteHotel(StubServer server, StubServer.Req req) {
        if (req.intParam("goods_type", 0) != GOODS_TYPE_HOTEL) {
            throw new StubServer.ApiError(1, "不支持的收藏类型");
        }
        JsonObject hotel = HotelEndpoints.hotel(server, req.intParam("goods_id", 0));
        if (hotel == null) {
            throw new StubServer.ApiError(1, "酒店不存在");
        }
        return hotel;
    }

    private static int indexOfFavorite(JsonArray favorites, int hotelId) {
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getAsJsonObject().get("goods_id").getAsInt() == hotelId) {
                return i;
            }
        }
        return -1;
    }

    /** The favourite hotels as hotel list rows, grouped by city, with the distance from latlng. */
    private static Object favoriteList(StubServer server, StubServer.Req req) {
        if (req.intParam("goods_type", 0) != GOODS_TYPE_HOTEL) {
            throw new StubServer.ApiError(1, "不支持的收藏类型");
        }
        double lat = 0;
        double lng = 0;
        String latlng = req.param("latlng");
        if (latlng != null && latlng.contains(",")) {
            try {
                lat = Double.parseDouble(latlng.substring(0, latlng.indexOf(',')));
                lng = Double.parseDouble(latlng.substring(latlng.indexOf(',') + 1));
            } catch (NumberFormatException e) {
                lat = 0;
                lng = 0;
            }
        }
        List<JsonObject> hotels = new ArrayList<JsonObject>();
        for (JsonElement e : member(server, req.user()).getAsJsonArray("favorites")) {
            JsonObject hotel = HotelEndpoints.hotel(server, e.getAsJsonObject().get("goods_id").getAsInt());
            if (hotel != null) {
                hotels.add(hotel);
            }
        }
        // one city's hotels stay together, under one header
        Collections.sort(hotels, (a, b) -> Integer.compare(a.get("cityID").getAsInt(), b.get("cityID").getAsInt()));
        JsonArray rows = new JsonArray();
        for (JsonElement e : StubServer.page(hotels, req.intParam("page", 1), req.intParam("page_size", 20))) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            boolean located = lat != 0 || lng != 0;
            row.addProperty("distance", located ? (int) StubServer.distance(lat, lng, row.get("lat").getAsDouble(),
                    row.get("lng").getAsDouble()) : 0);
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        result.addProperty("total", hotels.size());
        return result;
    }
}
