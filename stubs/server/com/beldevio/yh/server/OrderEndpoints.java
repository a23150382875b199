package com.beldevio.yh.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in server: the orders of every goods type (hotel 13, scenic 20, movie 50, lottery 43,
 * phone top-up 41, utility bill 42...). Each area registers how its goods type makes an order
 * from {@code /order/submit}; this class keeps the orders (data.json "orders"), answers their
 * detail and takes their payment. An order is a JSON object, the detail that the app reads,
 * with at least order_id, goods_type, status (below 199 unpaid, 199 or more paid) and
 * total_price (fen). A payment splits the total into coins and cash; the coins are taken when the
 * order becomes paid (at once when they cover it, else when the payment service confirms the
 * cash part: {@link #markPaid}) and come back when a paid order is cancelled.
 */
public class OrderEndpoints {
    public static final int STATUS_UNPAID = 100;
    public static final int STATUS_PAID = 200;
    public static final int STATUS_CANCELLED = 900;
    /** What a coin is worth, as the app's pay screens count it: 1000 fen take 200 coins. */
    private static final int FEN_PER_COIN = 5;

    /** Makes the detail of a new order of one goods type from the submit request. */
    public interface GoodsType {
        /**
         * @return the order's detail with at least total_price (fen); status is set to unpaid
         * unless the goods type sets it; {@code paid_status} may give the status it takes when paid
         */
        JsonObject submit(StubServer server, StubServer.Req req, JsonObject account);

        /** Brings the order's detail up to date before it is answered (e.g. a lottery draw). */
        default void update(StubServer server, JsonObject order) {
        }

        /** Checks the goods type's cancel policy before an order is cancelled; throws ApiError to refuse. */
        default void cancel(StubServer server, JsonObject order) {
        }
    }

    private static final Map<StubServer, Map<Integer, GoodsType>> GOODS_TYPES = new WeakHashMap<>();

    /** Registers how a goods type makes its orders. */
    public static synchronized void goodsType(StubServer server, int type, GoodsType handler) {
        Map<Integer, GoodsType> types = GOODS_TYPES.get(server);
        if (types == null) {
            types = new HashMap<>();
            GOODS_TYPES.put(server, types);
        }
        types.put(type, handler);
    }

    private static synchronized GoodsType goodsType(StubServer server, int type) {
        Map<Integer, GoodsType> types = GOODS_TYPES.get(server);
        return types == null ? null : types.get(type);
    }

    public static void register(final StubServer server) {
        server.routeWithLogin("/order/submit", req -> {
            int type = Integer.parseInt(req.param("goods_type"));
            GoodsType handler = goodsType(server, type);
            if (handler == null) {
                throw new StubServer.ApiError(1, "不支持的商品类型");
            }
            JsonObject order = handler.submit(server, req, AccountEndpoints.current(server, req));
            JsonObject orders = orders(server);
            int id = orders.size() + 1;
            order.addProperty("order_id", id);
            order.addProperty("goods_type", type);
            order.addProperty("meb_mobile", req.user());
            if (!order.has("status")) {
                order.addProperty("status", STATUS_UNPAID);
            }
            order.addProperty("ts_create", System.currentTimeMillis());
            orders.add(String.valueOf(id), order);
            return payAnswer(order, order.get("total_price").getAsInt(), 0);
        });
        server.routeWithLogin("/order/detail", req -> {
            JsonObject order = order(server, req);
            GoodsType handler = goodsType(server, order.get("goods_type").getAsInt());
            if (handler != null) {
                handler.update(server, order);
            }
            return order;
        });
        server.routeWithLogin("/order/cancel", req -> {
            JsonObject order = order(server, req);
            if (order.get("status").getAsInt() == STATUS_CANCELLED) {
                throw new StubServer.ApiError(1, "订单已取消");
            }
            GoodsType handler = goodsType(server, order.get("goods_type").getAsInt());
            if (handler != null) {
                handler.cancel(server, order);
            }
            int coins = order.has("amount_of_btw") ? order.get("amount_of_btw").getAsInt() : 0;
            if (coins > 0) {
                AccountEndpoints.addCoins(AccountEndpoints.current(server, req), coins);
                AssetEndpoints.addBill(server, req.user(), AssetEndpoints.BILL_REFUND, "退款",
                        AssetEndpoints.goodsName(order), coins, 0);
            }
            order.addProperty("status", STATUS_CANCELLED);
            order.addProperty("status_des", "已取消");
            JsonObject result = new JsonObject();
            result.addProperty("errcode", 0);
            result.addProperty("errmsg", "");
            return result;
        });
        server.routeWithLogin("/order/get_pay", req -> {
            JsonObject order = order(server, req);
            if (isPaid(order)) {
                throw new StubServer.ApiError(1, "订单已支付");
            }
            int point = req.param("point") == null ? 0 : Integer.parseInt(req.param("point"));
            int cny = req.param("cny") == null ? 0 : Integer.parseInt(req.param("cny"));
            if (point < 0 || cny < 0 || point * FEN_PER_COIN + cny != order.get("total_price").getAsInt()) {
                throw new StubServer.ApiError(1, "支付金额与订单金额不符");
            }
            if (point > 0) {
                JsonObject account = AccountEndpoints.current(server, req);
                if (!account.has("pay_pwd_hash") || !AccountEndpoints.hash(String.valueOf(req.param("payPwd")))
                        .equals(account.get("pay_pwd_hash").getAsString())) {
                    throw new StubServer.ApiError(1001, "支付密码错误");
                }
                if (AccountEndpoints.balance(account) < point) {
                    throw new StubServer.ApiError(1002, "余额不足");
                }
            }
            order.addProperty("pay_point", point);
            order.addProperty("pay_cny", cny);
            if (cny == 0) {
                markPaid(server, order);
            }
            return payAnswer(order, cny, point);
        });
    }

    /** The order with the request's order_id, if it is the session user's. */
    public static JsonObject order(StubServer server, StubServer.Req req) {
        JsonObject order = order(server, req.param("order_id"));
        if (order == null || !req.user().equals(order.get("meb_mobile").getAsString())) {
            throw new StubServer.ApiError(1, "订单不存在");
        }
        return order;
    }

    /** @return the order with that id, or null */
    public static JsonObject order(StubServer server, String orderId) {
        JsonObject orders = orders(server);
        return orderId != null && orders.has(orderId) ? orders.getAsJsonObject(orderId) : null;
    }

    public static boolean isPaid(JsonObject order) {
        return order.get("status").getAsInt() >= 199;
    }

    /**
     * Sets the order paid (as the payment service reports it): takes the coins of its payment and
     * keeps what was paid in coins and in cash (all of it in cash when no payment was asked for).
     */
    public static void markPaid(StubServer server, JsonObject order) {
        int point = order.has("pay_point") ? order.get("pay_point").getAsInt() : 0;
        if (point > 0) {
            String mobile = order.get("meb_mobile").getAsString();
            AccountEndpoints.addCoins(AccountEndpoints.account(server, mobile), -point);
            AssetEndpoints.addBill(server, mobile, AssetEndpoints.BILL_PAYMENT, "消费",
                    AssetEndpoints.goodsName(order), point, 0);
        }
        order.addProperty("amount_of_btw", point);
        order.add("amount_of_rmb_in_cents", order.has("pay_cny") ? order.get("pay_cny") : order.get("total_price"));
        order.addProperty("status", order.has("paid_status") ? order.get("paid_status").getAsInt() : STATUS_PAID);
        if (order.has("paid_status_des")) {
            order.add("status_des", order.get("paid_status_des"));
        }
    }

    /** All orders, keyed by id. */
    public static JsonObject orders(StubServer server) {
        return server.data("orders");
    }

    private static JsonObject payAnswer(JsonObject order, int cny, int point) {
        JsonObject result = new JsonObject();
        result.addProperty("order_id", order.get("order_id").getAsInt());
        result.addProperty("status", order.get("status").getAsInt());
        if (order.has("secret_info")) {
            result.add("secret_info", order.get("secret_info"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("cny", cny);
        info.addProperty("point", point);
        info.addProperty("pay_data", "order_id=" + order.get("order_id").getAsInt() + "&total_fee=" + cny);
        info.addProperty("url", "https://m.alipay.example/wap/pay?order_id=" + order.get("order_id").getAsInt());
        result.add("transaction_info", info);
        return result;
    }
}
