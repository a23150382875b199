/*
 * Registers routes on the given server that answer phone top-up and utility-bill requests from the
 * JSON object the server keeps under "local", copying /local.json from the classpath into it on
 * the first call, when no "recharge" key is there yet. Top-up lookups find the carrier by the
 * number's prefix and the province by its first seven digits. A top-up order (goods type 41) must
 * match the face value's coin price and the stored pay-password hash; it then deducts the coins,
 * adds a payment bill and returns a finished order. Utility routes walk from city to bill type,
 * pay unit and account, and an order (goods type 42) is returned only when its total_price equals
 * the account's balance due. Order numbers are the goods-type prefix followed by a millisecond
 * timestamp, and bad input ends in a StubServer.ApiError.
 */
package com.beldevio.yh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Part of the server stand-in: local services, from stubs/server/local.json. Phone top-up
 * (goods type 41): the carrier and province of a number by its prefix, the face values and their
 * coin prices; an order is paid at once with coins, after the member's pay password is checked.
 * Utility bills (goods type 42): the supported cities, the bill types (电费 c2680, 水费 c2670,
 * 燃气费 c2681) and pay units of each city, the product of a unit, and the amount due of the
 * accounts the data file knows; an order is made unpaid for the amount due and paid at the cashier.
 */
public class LocalEndpoints {
    public static final int GOODS_TYPE_PHONE = 41;
    public static final int GOODS_TYPE_UTILITY = 42;
    /** The status a paid top-up takes (充值成功). */
    public static final int STATUS_DONE = 299;
    /** "No data" (no face values, city not open): the app leaves its screen as it is. */
    public static final int ERRCODE_NO_DATA = 1000;
    public static final int ERRCODE_PAY_PWD = 1001;
    public static final int ERRCODE_NO_PAY_PWD = 1003;

    public static void register(final StubServer server) {
        JsonObject local = server.data("local");
        if (!local.has("recharge")) {
            for (Map.Entry<String, JsonElement> e : load().entrySet()) {
                local.add(e.getKey(), e.getValue());
            }
        }

        // ---- phone top-up
        server.route("/recharge/info/getISP", req -> {
            String phoneNo = phone(req);
            JsonObject result = new JsonObject();
            result.addProperty("isp", carrier(server, phoneNo).get("isp").getAsString());
            result.addProperty("province", province(server, phoneNo));
            return result;
        });
        server.route("/recharge/info/getCharges", req -> {
            String phoneNo = phone(req);
            JsonObject carrier = carrier(server, phoneNo);
            JsonArray result = new JsonArray();
            int id = 1;
            for (JsonElement e : recharge(server).getAsJsonArray("face_values")) {
                result.add(charge(server, phoneNo, carrier, e.getAsJsonObject(), id++));
            }
            return result;
        });
        server.route("/recharge/info/telquery", req -> {
            String phoneNo = phone(req);
            JsonObject carrier = carrier(server, phoneNo);
            JsonObject value = faceValue(server, req.param("pervalue"));
            return charge(server, phoneNo, carrier, value, 0);
        });
        OrderEndpoints.goodsType(server, GOODS_TYPE_PHONE, (s, req, account) -> topUp(s, req, account));

        // ---- utility bills
        server.route("/utility/info/supportCityIdArray", req -> utility(server).get("support_cities"));
        server.route("/utility/info/getPayProjectList", req -> {
            JsonObject city = city(server, req.param("cityId"));
            JsonObject names = utility(server).getAsJsonObject("projects");
            JsonArray result = new JsonArray();
            for (String typeId : city.keySet()) {
                JsonObject project = new JsonObject();
                project.addProperty("payProjectId", typeId);
                project.addProperty("payProjectName", names.get(typeId).getAsString());
                result.add(project);
            }
            return result;
        });
        server.route("/utility/info/getPayUnitList", req -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : units(server, req.param("cityId"), req.param("typeId"))) {
                JsonObject unit = new JsonObject();
                unit.addProperty("payUnitId", e.getAsJsonObject().get("payUnitId").getAsString());
                unit.addProperty("payUnitName", e.getAsJsonObject().get("payUnitName").getAsString());
                result.add(unit);
            }
            return result;
        });
        server.route("/utility/info/queryClassId", req -> {
            JsonObject unit = unit(server, req.param("cityId"), req.param("typeId"), req.param("chargeCompanyCode"));
            JsonObject goods = new JsonObject();
            goods.addProperty("productId", unit.get("productId").getAsString());
            goods.addProperty("productName", unit.get("productName").getAsString());
            goods.addProperty("inprice", "0");
            JsonArray result = new JsonArray();
            result.add(goods);
            return result;
        });
        server.route("/utility/info/queryBalance", req -> {
            JsonObject unit = unit(server, req.param("cityId"), req.param("typeId"), req.param("chargeCompanyCode"));
            product(unit, req.param("cardId"));
            JsonObject bill = bill(unit, req.param("account"));
            JsonObject result = new JsonObject();
            result.addProperty("userCode", bill.get("userCode").getAsString());
            result.addProperty("account", req.param("account"));
            result.addProperty("contract_no", bill.get("contract_no").getAsString());
            result.addProperty("balance", bill.get("balance").getAsString());
            return result;
        });
        OrderEndpoints.goodsType(server, GOODS_TYPE_UTILITY, (s, req, account) -> utilityBill(s, req));
    }

    /** A top-up order, paid at once with the member's coins after the pay password is checked. */
    private static JsonObject topUp(StubServer server, StubServer.Req req, JsonObject account) {
        String phoneNo = phone(req);
        JsonObject carrier = carrier(server, phoneNo);
        JsonObject value = faceValue(server, req.param("pervalue"));
        int coins = value.get("betterCoin").getAsInt();
        if (req.param("point") == null || Integer.parseInt(req.param("point")) != coins) {
            throw new StubServer.ApiError(1, "价格已变动，请重新选择面值");
        }
        if (!account.has("pay_pwd_hash")) {
            throw new StubServer.ApiError(ERRCODE_NO_PAY_PWD, "请先设置支付密码");
        }
        if (!AccountEndpoints.hash(String.valueOf(req.param("payPwd")))
                .equals(account.get("pay_pwd_hash").getAsString())) {
            throw new StubServer.ApiError(ERRCODE_PAY_PWD, "支付密码错误");
        }
        AccountEndpoints.addCoins(account, -coins);
        int pervalue = value.get("pervalue").getAsInt();
        String goodsName = carrier.get("name").getAsString() + "话费充值" + (pervalue / 100) + "元";
        AssetEndpoints.addBill(server, req.user(), AssetEndpoints.BILL_PAYMENT, "消费", goodsName, coins, 0);

        JsonObject order = new JsonObject();
        order.addProperty("new_order_id", orderNumber("41"));
        order.addProperty("status", STATUS_DONE);
        order.addProperty("status_des", "充值成功");
        order.addProperty("pay_unit", 1);
        order.addProperty("merc_name", "欧飞");
        order.addProperty("amount", 1);
        order.addProperty("price", coins);
        order.addProperty("total_price", pervalue);
        order.addProperty("amount_of_btw", coins);
        order.addProperty("amount_of_rmb_in_cents", 0);
        JsonObject inst = new JsonObject();
        inst.addProperty("phoneNo", phoneNo);
        inst.addProperty("pervalue", pervalue);
        inst.addProperty("isp", carrier.get("isp").getAsString());
        inst.addProperty("province", province(server, phoneNo));
        inst.addProperty("masterPhoneNo", req.param("masterPhoneNo"));
        JsonObject info = new JsonObject();
        info.addProperty("goods_name", goodsName);
        info.add("goods_inst_info", inst);
        order.add("goods_info", info);
        return order;
    }

    /** An unpaid utility order for the amount the account owes. */
    private static JsonObject utilityBill(StubServer server, StubServer.Req req) {
        String typeId = req.param("typeId");
        JsonObject unit = unit(server, req.param("cityId"), typeId, req.param("chargeCompanyCode"));
        product(unit, req.param("cardId"));
        JsonObject bill = bill(unit, req.param("account"));
        int due = Integer.parseInt(bill.get("balance").getAsString());
        if (due <= 0) {
            throw new StubServer.ApiError(1, "该户号暂无欠费");
        }
        if (req.param("total_price") == null || Integer.parseInt(req.param("total_price")) != due) {
            throw new StubServer.ApiError(1, "应缴金额已变动，请重新查询");
        }
        String goodsName = unit.get("payUnitName").getAsString()
                + utility(server).getAsJsonObject("projects").get(typeId).getAsString() + " " + req.param("account");
        JsonObject order = new JsonObject();
        order.addProperty("new_order_id", orderNumber("42"));
        order.addProperty("paid_status", STATUS_DONE);
        order.addProperty("pay_unit", 4);
        order.addProperty("merc_name", unit.get("payUnitName").getAsString());
        order.addProperty("amount", 1);
        order.addProperty("price", due);
        order.addProperty("total_price", due);
        order.addProperty("amount_of_rmb_in_cents", due);
        JsonObject inst = new JsonObject();
        inst.addProperty("account", req.param("account"));
        inst.addProperty("userCode", bill.get("userCode").getAsString());
        inst.addProperty("cityId", req.param("cityId"));
        inst.addProperty("typeId", typeId);
        inst.addProperty("chargeCompanyCode", req.param("chargeCompanyCode"));
        inst.addProperty("cardId", req.param("cardId"));
        inst.addProperty("track_id", req.param("tarck_id"));
        JsonObject info = new JsonObject();
        info.addProperty("goods_name", goodsName);
        info.add("goods_inst_info", inst);
        order.add("goods_info", info);
        return order;
    }

    // ---- phone top-up data

    /** The request's phoneNo, an 11-digit mobile number. */
    private static String phone(StubServer.Req req) {
        String phoneNo = req.param("phoneNo");
        if (phoneNo == null || !phoneNo.matches("1\\d{10}")) {
            throw new StubServer.ApiError(1, "手机号码格式错误");
        }
        return phoneNo;
    }

    /** The carrier whose prefixes hold the number. */
    private static JsonObject carrier(StubServer server, String phoneNo) {
        for (JsonElement e : recharge(server).getAsJsonArray("carriers")) {
            for (JsonElement prefix : e.getAsJsonObject().getAsJsonArray("prefixes")) {
                if (phoneNo.startsWith(prefix.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new StubServer.ApiError(ERRCODE_NO_DATA, "暂不支持该号码充值");
    }

    /** The province of the number's seven-digit segment, else the data file's default. */
    private static String province(StubServer server, String phoneNo) {
        JsonObject provinces = recharge(server).getAsJsonObject("provinces");
        String segment = phoneNo.substring(0, 7);
        return provinces.has(segment) ? provinces.get(segment).getAsString()
                : recharge(server).get("default_province").getAsString();
    }

    private static JsonObject faceValue(StubServer server, String pervalue) {
        for (JsonElement e : recharge(server).getAsJsonArray("face_values")) {
            if (e.getAsJsonObject().get("pervalue").getAsString().equals(pervalue)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(1, "不支持该面值");
    }

    private static JsonObject charge(StubServer server, String phoneNo, JsonObject carrier, JsonObject value, int id) {
        JsonObject charge = new JsonObject();
        charge.addProperty("id", id);
        charge.addProperty("isp", carrier.get("isp").getAsString());
        charge.addProperty("province", province(server, phoneNo));
        charge.addProperty("pervalue", value.get("pervalue").getAsInt());
        charge.addProperty("betterCoin", value.get("betterCoin").getAsInt());
        return charge;
    }

    // ---- utility data

    private static JsonObject city(StubServer server, String cityId) {
        JsonObject cities = utility(server).getAsJsonObject("cities");
        if (cityId == null || !cities.has(cityId)) {
            throw new StubServer.ApiError(ERRCODE_NO_DATA, "该城市暂未开通缴费服务");
        }
        return cities.getAsJsonObject(cityId);
    }

    private static JsonArray units(StubServer server, String cityId, String typeId) {
        JsonObject city = city(server, cityId);
        if (typeId == null || !city.has(typeId)) {
            throw new StubServer.ApiError(ERRCODE_NO_DATA, "该城市暂不支持此缴费类型");
        }
        return city.getAsJsonArray(typeId);
    }

    private static JsonObject unit(StubServer server, String cityId, String typeId, String unitId) {
        for (JsonElement e : units(server, cityId, typeId)) {
            if (e.getAsJsonObject().get("payUnitId").getAsString().equals(unitId)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(1, "缴费单位不存在");
    }

    private static void product(JsonObject unit, String cardId) {
        if (!unit.get("productId").getAsString().equals(cardId)) {
            throw new StubServer.ApiError(1, "缴费商品不存在");
        }
    }

    /** The account's bill at the unit. */
    private static JsonObject bill(JsonObject unit, String account) {
        JsonObject accounts = unit.getAsJsonObject("accounts");
        if (account == null || !accounts.has(account)) {
            throw new StubServer.ApiError(1, "户号不存在，请核对后重新输入");
        }
        return accounts.getAsJsonObject(account);
    }

    private static String orderNumber(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    private static JsonObject recharge(StubServer server) {
        return server.data("local").getAsJsonObject("recharge");
    }

    private static JsonObject utility(StubServer server) {
        return server.data("local").getAsJsonObject("utility");
    }

    private static JsonObject load() {
        try (InputStream in = LocalEndpoints.class.getResourceAsStream("/local.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
