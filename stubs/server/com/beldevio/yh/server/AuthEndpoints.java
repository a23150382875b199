package com.beldevio.yh.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;

/**
 * Part of the server stand-in: registration with an SMS code, enterprise invitation codes, the
 * login password (reset by SMS code, change with the old one) and the pay password (set with a
 * security question, change, reset with the answer). SMS codes are recorded in
 * {@code data("auth").sms_codes} and printed on the console, where a user of the start command
 * reads them. Invitation codes, the temporary company and promo codes come from auth.json.
 */
public class AuthEndpoints {
    public static final int ERR_REGISTERED = 111;
    public static final int ERR_WRONG_OLD_PWD = 1001;
    public static final int ERR_WRONG_ANSWER = 1003;
    public static final int ERR_WRONG_CODE = 1004;
    public static final int ERR_INVALID = 1005;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(final StubServer server) {
        load(server);

        server.route("/passport/registerMobile", req -> {
            String mobile = mobile(req);
            if (AccountEndpoints.account(server, mobile) != null) {
                throw new StubServer.ApiError(ERR_REGISTERED, "该手机号已注册，请直接登录");
            }
            sendCode(server, "register", mobile);
            return null;
        });
        server.route("/passport/mobileVerifySetPassword", req -> {
            String mobile = mobile(req);
            if (AccountEndpoints.account(server, mobile) != null) {
                throw new StubServer.ApiError(ERR_REGISTERED, "该手机号已注册，请直接登录");
            }
            checkCode(server, "register", mobile, req.param("verify_code"));
            String password = loginPassword(req.param("password"));
            String invitedCode = req.param("invited_code") == null ? "" : req.param("invited_code").trim();
            JsonObject company = null;
            if (invitedCode.length() == 16) {
                company = MemberEndpoints.companyByCode(server, invitedCode);
            } else if (!invitedCode.isEmpty() && !promoCodeExists(server, invitedCode)) {
                throw new StubServer.ApiError(ERR_INVALID, "优惠码无效");
            }
            if ("1".equals(req.param("active_temp_company"))) {
                company = server.data("auth").getAsJsonObject("temp_company");
            }
            JsonObject account = AccountEndpoints.create(server, mobile, password);
            if (!invitedCode.isEmpty()) {
                account.addProperty("invited_code", invitedCode);
            }
            if (company != null) {
                if (company.has("company_id")) {
                    MemberEndpoints.member(server, mobile).getAsJsonArray("company_ids").add(company.get("company_id"));
                }
                JsonObject userInfo = account.getAsJsonObject("user_info");
                userInfo.addProperty("company_name", company.get("company_name").getAsString());
                userInfo.addProperty("company_role", company.get("company_role").getAsInt());
                userInfo.addProperty("company_pay_ways", company.get("company_pay_ways").getAsInt());
            }
            server.data("auth").getAsJsonObject("sms_codes").remove("register:" + mobile);
            return null;
        });
        server.route("/invitation_code/query_temp_company",
                req -> detail(server.data("auth").getAsJsonObject("temp_company")));

        // forgot the login password: the code is sent here and checked when the new one is set
        server.route("/v2/member/resetPasswordByMobile", req -> {
            String mobile = mobile(req);
            if (AccountEndpoints.account(server, mobile) == null) {
                throw new StubServer.ApiError(ERR_INVALID, "该手机号尚未注册");
            }
            sendCode(server, "reset", mobile);
            return null;
        });
        server.route("/login_pwd/reset", req -> {
            String mobile = mobile(req);
            JsonObject account = AccountEndpoints.account(server, mobile);
            if (account == null) {
                throw new StubServer.ApiError(ERR_INVALID, "该手机号尚未注册");
            }
            checkCode(server, "reset", mobile, req.param("verify_code"));
            account.addProperty("password_hash", AccountEndpoints.hash(loginPassword(req.param("password"))));
            server.data("auth").getAsJsonObject("sms_codes").remove("reset:" + mobile);
            return null;
        });
        server.routeWithLogin("/v2/member/changePassword", req -> {
            JsonObject account = AccountEndpoints.current(server, req);
            if (!matches(account, "password_hash", req.param("current"))) {
                throw new StubServer.ApiError(ERR_WRONG_OLD_PWD, "原密码错误");
            }
            account.addProperty("password_hash", AccountEndpoints.hash(loginPassword(req.param("new"))));
            return null;
        });

        // the pay password: six digits, with a security question and its answer
        server.routeWithLogin("/pay_pwd/set", req -> {
            JsonObject account = AccountEndpoints.current(server, req);
            if (account.has("pay_pwd_hash")) {
                throw new StubServer.ApiError(ERR_INVALID, "支付密码已设置");
            }
            String question = req.param("security_question");
            String answer = req.param("security_question_ans");
            if (question == null || question.trim().isEmpty()) {
                throw new StubServer.ApiError(ERR_INVALID, "请选择密保问题");
            }
            if (answer == null || answer.length() < 2 || answer.length() > 10) {
                throw new StubServer.ApiError(ERR_INVALID, "密保答案应为2到10个字");
            }
            account.addProperty("pay_pwd_hash", AccountEndpoints.hash(payPassword(req.param("pay_pwd"))));
            account.addProperty("pay_pwd_scy_que", question);
            account.addProperty("pay_pwd_ans_hash", AccountEndpoints.hash(answer));
            return null;
        });
        server.routeWithLogin("/pay_pwd/is_pay_pwd_right", req -> {
            JsonObject account = payAccount(server, req);
            JsonObject result = new JsonObject();
            result.addProperty("is_pay_pwd_right", matches(account, "pay_pwd_hash", req.param("pay_pwd")) ? 1 : 0);
            return result;
        });
        server.routeWithLogin("/pay_pwd/update", req -> {
            JsonObject account = payAccount(server, req);
            if (!matches(account, "pay_pwd_hash", req.param("pay_pwd"))) {
                throw new StubServer.ApiError(ERR_WRONG_OLD_PWD, "原支付密码错误");
            }
            account.addProperty("pay_pwd_hash", AccountEndpoints.hash(payPassword(req.param("new_pay_pwd"))));
            return null;
        });
        server.routeWithLogin("/pay_pwd/is_security_qu_ans_right", req -> {
            checkAnswer(payAccount(server, req), req.param("security_question_ans"));
            return null;
        });
        server.routeWithLogin("/pay_pwd/reset", req -> {
            JsonObject account = payAccount(server, req);
            checkAnswer(account, req.param("security_question_ans"));
            account.addProperty("pay_pwd_hash", AccountEndpoints.hash(payPassword(req.param("pay_pwd"))));
            return null;
        });
    }

    /** @return the last SMS code sent to the mobile for "register" or "reset", or null */
    public static String lastCode(StubServer server, String purpose, String mobile) {
        JsonElement code = server.data("auth").getAsJsonObject("sms_codes").get(purpose + ":" + mobile);
        return code == null ? null : code.getAsString();
    }

    private static void load(StubServer server) {
        JsonObject auth = server.data("auth");
        try (InputStream in = AuthEndpoints.class.getResourceAsStream("/auth.json")) {
            JsonObject file = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
            for (String key : file.keySet()) {
                auth.add(key, file.get(key));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        auth.add("sms_codes", new JsonObject());
    }

    private static String mobile(StubServer.Req req) {
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new StubServer.ApiError(ERR_INVALID, "手机号格式不正确");
        }
        return mobile;
    }

    private static void sendCode(StubServer server, String purpose, String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        server.data("auth").getAsJsonObject("sms_codes").addProperty(purpose + ":" + mobile, code);
        System.out.println("[短信] 发送到 " + mobile + " 的验证码: " + code);
    }

    private static void checkCode(StubServer server, String purpose, String mobile, String code) {
        String sent = lastCode(server, purpose, mobile);
        if (sent == null || !sent.equals(code)) {
            throw new StubServer.ApiError(ERR_WRONG_CODE, "验证码错误");
        }
    }

    private static String loginPassword(String password) {
        if (password == null || password.length() < 6) {
            throw new StubServer.ApiError(ERR_INVALID, "密码长度不能少于6位");
        }
        return password;
    }

    private static String payPassword(String password) {
        if (password == null || !password.matches("\\d{6}")) {
            throw new StubServer.ApiError(ERR_INVALID, "支付密码应为6位数字");
        }
        return password;
    }

    private static boolean matches(JsonObject account, String field, String secret) {
        return secret != null && account.has(field)
                && AccountEndpoints.hash(secret).equals(account.get(field).getAsString());
    }

    /** @return the session's account, which must have a pay password */
    private static JsonObject payAccount(StubServer server, StubServer.Req req) {
        JsonObject account = AccountEndpoints.current(server, req);
        if (!account.has("pay_pwd_hash")) {
            throw new StubServer.ApiError(ERR_INVALID, "尚未设置支付密码");
        }
        return account;
    }

    private static void checkAnswer(JsonObject account, String answer) {
        if (!matches(account, "pay_pwd_ans_hash", answer)) {
            throw new StubServer.ApiError(ERR_WRONG_ANSWER, "密保答案错误");
        }
    }

    private static boolean promoCodeExists(StubServer server, String code) {
        for (JsonElement promo : server.data("auth").getAsJsonArray("promo_codes")) {
            if (promo.getAsString().equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    /** The MemberDetail the app reads for a company. */
    private static JsonObject detail(JsonObject company) {
        JsonObject result = new JsonObject();
        for (String key : new String[] {"company_name", "company_role", "remain_book_times", "interests_desc"}) {
            result.add(key, company.get(key));
        }
        return result;
    }
}
