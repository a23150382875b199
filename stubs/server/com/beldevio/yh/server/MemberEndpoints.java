package com.beldevio.yh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in server, part of the app's server replacement: the member centre's own data. Each
 * member's profile edits (name, nickname, ID card set once, passport, avatar), the company
 * (identity) cards and invitation codes, the mail addresses, and the region table the address
 * picker reads. State starts from stubs/server/member.json (section "member"): companies, members
 * keyed by mobile (share code, company cards, selected company, addresses) and regions.
 * Uploaded avatars are kept in memory and served at /avatar/&lt;meb_id&gt;.jpg. Feedback from the
 * settings screen is kept in the list {@link #feedback}.
 */
public class MemberEndpoints {
    /** meb_type of a member whose own (non-company) card is selected; 3 when a company card is. */
    static final int MEB_TYPE_PERSONAL = 2;
    static final int MEB_TYPE_COMPANY = 3;

    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /** Uploaded avatars of each server, by path. */
    private static final Map<StubServer, Map<String, byte[]>> AVATARS = new WeakHashMap<>();

    public static void register(final StubServer server) {
        load(server);

        server.routeWithLogin("/member_v2/base_info/update", req -> {
            JsonObject info = userInfo(server, req);
            String name = req.param("name");
            String nickName = req.param("nick_name");
            if (name == null && nickName == null) {
                throw new StubServer.ApiError(1, "缺少参数");
            }
            if (name != null) {
                if (name.trim().isEmpty()) {
                    throw new StubServer.ApiError(1, "姓名不能为空");
                }
                info.addProperty("name", name.trim());
            }
            if (nickName != null) {
                if (nickName.trim().isEmpty()) {
                    throw new StubServer.ApiError(1, "昵称不能为空");
                }
                info.addProperty("nick_name", nickName.trim());
            }
            return null;
        });
        server.routeWithLogin("/member_v2/card_info/update", req -> {
            JsonObject info = userInfo(server, req);
            String idCard = req.param("idcard_no");
            String passport = req.param("passport_no");
            if (idCard == null && passport == null) {
                throw new StubServer.ApiError(1, "缺少参数");
            }
            if (idCard != null) {
                if (!string(info, "id_card").isEmpty()) {
                    throw new StubServer.ApiError(1, "身份证号已设置，不能修改");
                }
                if (!isIdCard(idCard.trim())) {
                    throw new StubServer.ApiError(1, "非法的身份证号");
                }
                info.addProperty("id_card", idCard.trim().toUpperCase());
            }
            if (passport != null) {
                if (passport.trim().isEmpty()) {
                    throw new StubServer.ApiError(1, "护照不能为空");
                }
                info.addProperty("passport", passport.trim().toUpperCase());
            }
            return null;
        });
        server.routeWithLogin("/v2/member/setAvatar", req -> {
            byte[] image = filePart(req);
            if (image == null || image.length == 0) {
                throw new StubServer.ApiError(1, "请选择图片");
            }
            JsonObject info = userInfo(server, req);
            final String path = "/avatar/" + info.get("meb_id").getAsInt() + ".jpg";
            final Map<String, byte[]> avatars = avatars(server);
            synchronized (avatars) {
                if (!avatars.containsKey(path)) {
                    server.route(path, r -> {
                        synchronized (avatars) {
                            return new StubServer.Raw(200, "image/jpeg", avatars.get(path));
                        }
                    });
                }
                avatars.put(path, image);
            }
            // a new query each time, so that an image cache does not keep the old picture
            info.addProperty("img_url", server.url() + path + "?v=" + System.currentTimeMillis());
            return null;
        });

        server.routeWithLogin("/member_v2/meb_company_rel/list", req -> {
            JsonObject member = member(server, req.user());
            JsonArray cards = new JsonArray();
            for (JsonElement id : member.getAsJsonArray("company_ids")) {
                JsonObject card = company(server, id.getAsInt()).deepCopy();
                card.remove("invited_code");
                card.addProperty("is_selected", id.getAsInt() == member.get("selected_company_id").getAsInt());
                cards.add(card);
            }
            JsonObject result = new JsonObject();
            result.add("meb_company_rel", cards);
            return result;
        });
        server.routeWithLogin("/member_v2/meb_company_rel/select", req -> {
            JsonObject member = member(server, req.user());
            int companyId = intParam(req, "company_id");
            JsonObject company = null;
            if (companyId != 0) {
                if (!contains(member.getAsJsonArray("company_ids"), companyId)) {
                    throw new StubServer.ApiError(1, "您不是该企业的会员");
                }
                company = company(server, companyId);
                if (company.get("remain_book_times").getAsInt() == 0) {
                    throw new StubServer.ApiError(1, "该企业卡的免费预订次数已用完");
                }
            }
            member.addProperty("selected_company_id", companyId);
            JsonObject info = userInfo(server, req);
            info.addProperty("meb_type", company == null ? MEB_TYPE_PERSONAL : MEB_TYPE_COMPANY);
            info.addProperty("company_name", company == null ? "" : company.get("company_name").getAsString());
            info.addProperty("company_role", company == null ? 0 : company.get("company_role").getAsInt());
            info.addProperty("company_pay_ways", company == null ? 0 : company.get("company_pay_ways").getAsInt());
            return null;
        });
        server.route("/invitation_code/query", req -> {
            JsonObject company = companyByCode(server, req.param("invited_code"));
            JsonObject detail = new JsonObject();
            for (String key : new String[] {"company_name", "company_role", "remain_book_times", "interests_desc"}) {
                detail.add(key, company.get(key));
            }
            return detail;
        });
        server.routeWithLogin("/member_v2/meb_company_rel/active", req -> {
            JsonObject company = companyByCode(server, req.param("invited_code"));
            JsonArray ids = member(server, req.user()).getAsJsonArray("company_ids");
            int id = company.get("company_id").getAsInt();
            if (contains(ids, id)) {
                throw new StubServer.ApiError(1, "您已是该企业的会员");
            }
            ids.add(id);
            return null;
        });

        server.routeWithLogin("/member_v2/mail_address/get_list", req -> {
            JsonObject result = new JsonObject();
            result.add("list", member(server, req.user()).getAsJsonArray("addresses").deepCopy());
            return result;
        });
        server.routeWithLogin("/member_v2/mail_address/add", req -> {
            JsonObject address = new JsonObject();
            fillAddress(address, req);
            int id = data(server).get("next_address_id").getAsInt();
            data(server).addProperty("next_address_id", id + 1);
            address.addProperty("id", id);
            member(server, req.user()).getAsJsonArray("addresses").add(address);
            JsonObject result = new JsonObject();
            result.addProperty("id", id);
            return result;
        });
        server.routeWithLogin("/member_v2/mail_address/update", req -> {
            fillAddress(address(server, req), req);
            return null;
        });
        server.routeWithLogin("/member_v2/mail_address/delete", req -> {
            JsonObject address = address(server, req);
            member(server, req.user()).getAsJsonArray("addresses").remove(address);
            return null;
        });

        server.route("/member_v2/user_feedback/add", req -> {
            JsonObject feedback = new JsonObject();
            for (String key : new String[] {"operation_sys", "sys_version", "app_version", "feedback_content"}) {
                feedback.addProperty(key, req.param(key));
            }
            feedback(server).add(feedback);
            return null;
        });

        server.route("/region_data/province", req -> {
            JsonObject regions = data(server).getAsJsonObject("regions");
            JsonObject result = new JsonObject();
            result.add("country_code", regions.get("country_code"));
            result.add("country_name", regions.get("country_name"));
            result.add("list", regions.getAsJsonArray("provinces"));
            return result;
        });
        server.route("/region_data/city", req -> {
            JsonObject regions = data(server).getAsJsonObject("regions");
            String code = req.param("code");
            JsonArray cities = code == null ? null : regions.getAsJsonObject("cities").getAsJsonArray(code);
            if (cities == null) {
                throw new StubServer.ApiError(1, "地区不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("province_code", code);
            result.addProperty("province_name", regionName(regions.getAsJsonArray("provinces"), code));
            result.add("list", cities);
            return result;
        });
        server.route("/region_data/area", req -> {
            JsonObject regions = data(server).getAsJsonObject("regions");
            String code = req.param("code");
            String cityName = null;
            for (Map.Entry<String, JsonElement> e : regions.getAsJsonObject("cities").entrySet()) {
                cityName = cityName != null ? cityName : regionName(e.getValue().getAsJsonArray(), code);
            }
            JsonArray areas = code == null ? null : regions.getAsJsonObject("areas").getAsJsonArray(code);
            if (cityName == null || areas == null) {
                throw new StubServer.ApiError(1, "地区不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("city_code", code);
            result.addProperty("city_name", cityName);
            result.add("list", areas);
            return result;
        });
    }

    /** Loads member.json into the "member" section and gives its members their share codes. */
    private static void load(StubServer server) {
        JsonObject section = data(server);
        if (!section.has("companies")) {
            try (InputStream in = MemberEndpoints.class.getResourceAsStream("/member.json")) {
                JsonObject loaded = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : loaded.entrySet()) {
                    section.add(e.getKey(), e.getValue());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            int next = 1;
            for (Map.Entry<String, JsonElement> e : section.getAsJsonObject("members").entrySet()) {
                for (JsonElement a : e.getValue().getAsJsonObject().getAsJsonArray("addresses")) {
                    next = Math.max(next, a.getAsJsonObject().get("id").getAsInt() + 1);
                }
            }
            section.addProperty("next_address_id", next);
        }
        for (Map.Entry<String, JsonElement> e : section.getAsJsonObject("members").entrySet()) {
            JsonObject account = AccountEndpoints.account(server, e.getKey());
            if (account != null) {
                JsonObject member = e.getValue().getAsJsonObject();
                JsonObject info = account.getAsJsonObject("user_info");
                info.add("share_code", member.get("share_code"));
                info.addProperty("meb_type", member.get("selected_company_id").getAsInt() == 0
                        ? MEB_TYPE_PERSONAL : MEB_TYPE_COMPANY);
            }
        }
    }

    private static JsonObject data(StubServer server) {
        return server.data("member");
    }

    /** The feedback sent from the settings screen, oldest first. */
    public static JsonArray feedback(StubServer server) {
        if (!data(server).has("feedback")) {
            data(server).add("feedback", new JsonArray());
        }
        return data(server).getAsJsonArray("feedback");
    }

    /** The member centre's record of the member with that mobile (made empty on first use). */
    static JsonObject member(StubServer server, String mobile) {
        JsonObject members = data(server).getAsJsonObject("members");
        if (!members.has(mobile)) {
            JsonObject member = new JsonObject();
            member.addProperty("share_code", "");
            member.add("company_ids", new JsonArray());
            member.addProperty("selected_company_id", 0);
            member.add("addresses", new JsonArray());
            members.add(mobile, member);
        }
        return members.getAsJsonObject(mobile);
    }

    private static JsonObject userInfo(StubServer server, StubServer.Req req) {
        return AccountEndpoints.current(server, req).getAsJsonObject("user_info");
    }

    private static JsonObject company(StubServer server, int companyId) {
        for (JsonElement c : data(server).getAsJsonArray("companies")) {
            if (c.getAsJsonObject().get("company_id").getAsInt() == companyId) {
                return c.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(1, "企业不存在");
    }

    static JsonObject companyByCode(StubServer server, String code) {
        if (code == null || code.length() != 16) {
            throw new StubServer.ApiError(1, "邀请码应为16位");
        }
        for (JsonElement c : data(server).getAsJsonArray("companies")) {
            if (c.getAsJsonObject().get("invited_code").getAsString().equalsIgnoreCase(code)) {
                return c.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(1, "邀请码无效");
    }

    private static JsonObject address(StubServer server, StubServer.Req req) {
        int id = intParam(req, "id");
        for (JsonElement a : member(server, req.user()).getAsJsonArray("addresses")) {
            if (a.getAsJsonObject().get("id").getAsInt() == id) {
                return a.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(1, "地址不存在");
    }

    /** Checks and copies the address fields of an add or update. */
    private static void fillAddress(JsonObject address, StubServer.Req req) {
        String name = trimmed(req, "name");
        String mobile = trimmed(req, "mobile");
        String detail = trimmed(req, "address_detail");
        String province = trimmed(req, "province_str");
        if (name.isEmpty() || mobile.isEmpty() || detail.isEmpty() || province.isEmpty()) {
            throw new StubServer.ApiError(1, "请填写完整的收件人、手机号、所在地区和详细地址");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            throw new StubServer.ApiError(1, "手机号格式不正确");
        }
        address.addProperty("name", name);
        address.addProperty("mobile", mobile);
        address.addProperty("province_id", intParam(req, "province_id"));
        address.addProperty("province_str", province);
        address.addProperty("city_id", intParam(req, "city_id"));
        address.addProperty("city_str", trimmed(req, "city_str"));
        address.addProperty("area_id", intParam(req, "area_id"));
        address.addProperty("area_str", trimmed(req, "area_str"));
        address.addProperty("address_detail", detail);
        address.addProperty("zip_code", trimmed(req, "zip_code"));
    }

    private static String trimmed(StubServer.Req req, String name) {
        return req.param(name) == null ? "" : req.param(name).trim();
    }

    private static int intParam(StubServer.Req req, String name) {
        try {
            return Integer.parseInt(trimmed(req, name));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(1, "参数错误: " + name);
        }
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static String regionName(JsonArray regions, String code) {
        for (JsonElement r : regions) {
            if (r.getAsJsonObject().get("region_code").getAsString().equals(code)) {
                return r.getAsJsonObject().get("region_name").getAsString();
            }
        }
        return null;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** 15 digits, or 18 whose last character is the check code of the first 17. */
    static boolean isIdCard(String id) {
        if (ID_CARD_15.matcher(id).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    private static Map<String, byte[]> avatars(StubServer server) {
        synchronized (AVATARS) {
            Map<String, byte[]> avatars = AVATARS.get(server);
            if (avatars == null) {
                avatars = new HashMap<>();
                AVATARS.put(server, avatars);
            }
            return avatars;
        }
    }

    /** The bytes of the first file part of a multipart/form-data body, or null. */
    private static byte[] filePart(StubServer.Req req) {
        byte[] body = req.rawBody;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int disposition = text.indexOf("filename=\"");
        int lineEnd = text.indexOf("\r\n");
        if (disposition < 0 || lineEnd < 0) {
            return null;
        }
        String boundary = text.substring(0, lineEnd);
        int start = text.indexOf("\r\n\r\n", disposition);
        int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start);
        if (end < 0) {
            return null;
        }
        byte[] file = new byte[end - start - 4];
        System.arraycopy(body, start + 4, file, 0, file.length);
        return file;
    }
}
