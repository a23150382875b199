package com.beldevio.yh.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Stand-in server: the member accounts (data.json "personal.accounts", keyed by mobile), the
 * login and the member's own data that every area reads. Each account is a JSON object: its
 * {@code user_info} is what {@code /member_v2/info/get} answers; passwords are kept as hashes;
 * other areas keep their own fields on the same object.
 */
public class AccountEndpoints {

    public static void register(final StubServer server) {
        server.route("/auth/login", req -> {
            JsonObject account = account(server, req.param("mobile"));
            if (account == null || !hash(req.param("password")).equals(account.get("password_hash").getAsString())) {
                throw new StubServer.ApiError(1001, "手机号或密码错误");
            }
            req.login(req.param("mobile"));
            JsonObject result = new JsonObject();
            result.addProperty("access_token", req.param("mobile"));
            return result;
        });
        server.routeWithLogin("/member_v2/info/get", req -> {
            JsonObject account = current(server, req);
            JsonObject result = account.getAsJsonObject("user_info").deepCopy();
            result.addProperty("is_pay_pwd_set", account.has("pay_pwd_hash"));
            result.addProperty("pay_pwd_scy_que", account.has("pay_pwd_scy_que")
                    ? account.get("pay_pwd_scy_que").getAsString() : "");
            return result;
        });
        server.routeWithLogin("/member_v2/ext_info/get", req -> {
            JsonObject account = current(server, req);
            JsonObject result = new JsonObject();
            result.add("user_info", account.get("user_info"));
            result.addProperty("btw", String.valueOf(balance(account)));
            int orders = 0;
            for (Map.Entry<String, JsonElement> e : OrderEndpoints.orders(server).entrySet()) {
                if (req.user().equals(e.getValue().getAsJsonObject().get("meb_mobile").getAsString())) {
                    orders++;
                }
            }
            result.addProperty("order_total_num", String.valueOf(orders));
            result.addProperty("coupons_total_num", "0");
            return result;
        });
        server.routeWithLogin("/member_v2/balance/get", req -> {
            JsonObject result = new JsonObject();
            result.addProperty("btw_point_balance", balance(current(server, req)));
            return result;
        });
    }

    /** @return the account with that mobile, or null */
    public static JsonObject account(StubServer server, String mobile) {
        JsonObject accounts = accounts(server);
        return mobile != null && accounts.has(mobile) ? accounts.getAsJsonObject(mobile) : null;
    }

    /** @return the account of the request's session (routes registered with login only) */
    public static JsonObject current(StubServer server, StubServer.Req req) {
        return account(server, req.user());
    }

    /** Opens an account with the given password (kept as a hash). */
    public static JsonObject create(StubServer server, String mobile, String password) {
        JsonObject accounts = accounts(server);
        JsonObject account = new JsonObject();
        account.addProperty("password_hash", hash(password));
        account.addProperty("btw_point_balance", 0);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("meb_id", accounts.size() + 1);
        userInfo.addProperty("meb_type", 1);
        userInfo.addProperty("mobile", mobile);
        userInfo.addProperty("name", "");
        userInfo.addProperty("nick_name", "");
        account.add("user_info", userInfo);
        accounts.add(mobile, account);
        return account;
    }

    /** The coin balance of the account. */
    public static int balance(JsonObject account) {
        return account.get("btw_point_balance").getAsInt();
    }

    /** Adds (or, negative, takes) coins; refuses to go below zero. */
    public static void addCoins(JsonObject account, int coins) {
        int balance = balance(account) + coins;
        if (balance < 0) {
            throw new StubServer.ApiError(1002, "余额不足");
        }
        account.addProperty("btw_point_balance", balance);
    }

    /** The hash that passwords, pay passwords and answers are kept as. */
    public static String hash(String secret) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(("yh:" + secret).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject accounts(StubServer server) {
        JsonObject personal = server.data("personal");
        if (!personal.has("accounts")) {
            personal.add("accounts", new JsonObject());
        }
        return personal.getAsJsonObject("accounts");
    }
}
