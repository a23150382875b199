/*
 * Walks the register form from the login screen to the SMS code screen and checks what the server
 * ends up holding. A successful run enters an invitation code, whose company the screen shows, and
 * then the code the server sent. It ends logged in, with the account stored under its password
 * hash and company name. A wrong code, an already registered number and each field check all stop
 * the flow, and the field checks are shown to send no code at all.
 */
package com.beldevio.yh.personal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.personal.activity.VerificationCodeAct;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.AuthEndpoints;
import com.beldevio.yh.server.MemberEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.utils.LoginControl;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * A number with no account on a fresh server, so registration can create one.
     */
    private static final String MOBILE = "13900001111";

    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AccountEndpoints.register(standIn.server);
        AuthEndpoints.register(standIn.server);
        MemberEndpoints.register(standIn.server);
    }

    /** Opens the register form from the login screen and submits it. */
    private void submitForm(String mobile, String password, String promoCode) {
        host.launch(LoginAndRegistActivity.class);
        host.tap("fragment_login_regist_link");
        // Waits before typing so the register form is showing when its fields are filled.
        host.waitFor(1000);
        host.type("fragment_regist_phone_input", mobile);
        host.type("fragment_regist_password_input", password);
        host.type("fragment_regist_promo_input", promoCode);
        host.tap("fragment_regist_submit_button");
    }

    @Test
    public void registerWithSmsCodeAndInvitationCode() {
        submitForm(MOBILE, "abc123", "");
        assertTrue(host.top() instanceof VerificationCodeAct);
        // The hint hides the last four digits of the number.
        assertEquals("短信验证码已发送到1390000****", host.text("phone_hint_text"));

        host.tap("invitation_instruction_btn");
        // Typing the invitation code alone makes the screen show the matching company in
        // error_hint.
        host.type("invite_code_input", "HT8K-Q2MZ-7WPA-3RXD");
        assertTrue(host.text("error_hint").contains("广州恒泰科技有限公司"));

        // The code the server recorded for this number under "register".
        host.type("code_input", AuthEndpoints.lastCode(standIn.server, "register", MOBILE));
        host.tap("next_btn");
        assertEquals("注册成功", host.text("dialog_message"));
        host.tap("know");

        // After the success dialog no activity is left on top, and the member is logged in locally
        // under the new number.
        assertNull(host.top());
        LoginControl login = LoginControl.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(login.isLogin());
        assertEquals(MOBILE, login.getUserInfo().userInfo.mobile);
        JsonObject account = AccountEndpoints.account(standIn.server, MOBILE);
        assertEquals(AccountEndpoints.hash("abc123"), account.get("password_hash").getAsString());
        assertEquals("广州恒泰科技有限公司", account.getAsJsonObject("user_info").get("company_name").getAsString());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        submitForm(MOBILE, "abc123", "YH888");
        String sent = AuthEndpoints.lastCode(standIn.server, "register", MOBILE);
        // The code typed is sure to differ from the one sent, 000000 unless that was sent, in
        // which case it is 111111.
        host.type("code_input", "000000".equals(sent) ? "111111" : "000000");
        host.tap("next_btn");
        assertEquals("验证码错误", host.latestToast());
        assertTrue(host.top() instanceof VerificationCodeAct);
        // A wrong code leaves the server with no account for the number.
        assertNull(AccountEndpoints.account(standIn.server, MOBILE));
    }

    @Test
    public void alreadyRegisteredPhoneShowsTheServersDialog() {
        // The demo number already has an account, so the server answers with a dialog in place of
        // sending a code.
        submitForm(LogIn.DEMO_MOBILE, "abc123", "");
        assertEquals("该手机号已注册，请直接登录", host.text("dialog_message"));
        host.tap("btn_ok");
        assertNull(host.openDialog());
        assertTrue(host.top() instanceof LoginAndRegistActivity);
    }

    @Test
    public void fieldChecksSendNothing() {
        // Each field is put right in turn so that the next check is reached: the empty phone, the
        // seven-digit phone, the five-character password, and then the three-character promo code
        // against the five required.
        submitForm("", "abc123", "");
        assertEquals("手机号码不能为空", host.text("fragment_regist_phone_error"));
        host.type("fragment_regist_phone_input", "1390000");
        host.tap("fragment_regist_submit_button");
        assertEquals("手机号格式不正确", host.text("fragment_regist_phone_error"));
        host.type("fragment_regist_phone_input", MOBILE);
        host.type("fragment_regist_password_input", "abc12");
        host.tap("fragment_regist_submit_button");
        assertEquals("密码长度不能少于6位", host.text("fragment_regist_password_error"));
        host.type("fragment_regist_password_input", "abc123");
        host.type("fragment_regist_promo_input", "YH8");
        host.tap("fragment_regist_submit_button");
        assertEquals("优惠码应为5位", host.text("fragment_regist_promo_error"));

        assertTrue(host.top() instanceof LoginAndRegistActivity);
        // No code is recorded for the number, which shows that no request to send one was made.
        assertNull(AuthEndpoints.lastCode(standIn.server, "register", MOBILE));
    }
}
