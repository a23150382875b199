/*
 * Covers changing and resetting the login password, checking the server's stored hash as well as
 * the screen. The change flow goes from the password hub through an old-password step and a
 * new-password step, and logging in with the new password proves the change worked. The reset flow
 * sends an SMS code that is read back from the server, so a test can type it in or deliberately
 * type a different one. Every refusal leaves the stored hash equal to the hash of the demo
 * password.
 */
package com.beldevio.yh.personal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.personal.activity.ModifyPasswordActivity;
import com.beldevio.yh.personal.activity.ModifyPasswordSecondStepActivity;
import com.beldevio.yh.personal.activity.RetrievePasswordFirstStepActivity;
import com.beldevio.yh.personal.activity.RetrievePasswordThirdStepActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.AuthEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.utils.LoginControl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Both groups are registered before each test, since every flow here calls the account
        // endpoints or the code endpoints.
        AccountEndpoints.register(standIn.server);
        AuthEndpoints.register(standIn.server);
    }

    /**
     * Reads the demo account's stored hash, so the tests compare it with AccountEndpoints.hash of
     * the password they expect.
     */
    private String passwordHash() {
        return AccountEndpoints.account(standIn.server, LogIn.DEMO_MOBILE).get("password_hash").getAsString();
    }

    /** The password hub, as the account screen opens it. */
    private void openHub() {
        LogIn.asDemoUser(host);
        // The hub is launched with an explicit intent so that it receives the meb_type extra, and
        // the demo member is logged in first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class);
        intent.putExtra("meb_type", 1);
        host.launch(ModifyPasswordActivity.class, intent);
    }

    @Test
    public void changeTheLoginPasswordThenLogInWithIt() {
        openHub();
        host.tap("rl_modify_login_pwd");
        host.type("old_password_edit", LogIn.DEMO_PASSWORD);
        host.tap("next_bt");
        host.type("new_password_edit", "654321");
        host.tap("next_bt");
        assertEquals("密码修改成功", host.text("dialog_message"));
        host.tap("btn_ok");
        assertTrue(host.top() instanceof ModifyPasswordActivity);
        assertEquals(AccountEndpoints.hash("654321"), passwordHash());

        LogIn.as(host, LogIn.DEMO_MOBILE, "654321");
        assertTrue(LoginControl.getInstance(RuntimeEnvironment.getApplication()).isLogin());
    }

    @Test
    public void wrongOldOrShortNewPasswordIsRefused() {
        openHub();
        host.tap("rl_modify_login_pwd");
        // The steps are checked in order. The five-digit old password is caught on the first step,
        // and the wrong 999999 passes its length check. The short new password is caught next.
        // Only with a valid new password does the server see the wrong old one and refuse it,
        // while the second step stays on top.
        host.type("old_password_edit", "12345");
        host.tap("next_bt");
        assertEquals("旧密码长度不能少于6位", host.text("input_tip"));
        host.type("old_password_edit", "999999");
        host.tap("next_bt");
        host.type("new_password_edit", "65432");
        host.tap("next_bt");
        assertEquals("新密码长度不能少于6位", host.text("input_tip"));
        host.type("new_password_edit", "654321");
        host.tap("next_bt");
        assertEquals("原密码错误", host.text("input_tip"));
        assertTrue(host.top() instanceof ModifyPasswordSecondStepActivity);
        assertEquals(AccountEndpoints.hash(LogIn.DEMO_PASSWORD), passwordHash());
    }

    @Test
    public void forgotThePasswordResetItBySmsCodeAndLogIn() {
        host.launch(LoginAndRegistActivity.class);
        host.tap("fragment_login_retrieve_password");
        assertTrue(host.top() instanceof RetrievePasswordFirstStepActivity);
        host.type("et_phone", LogIn.DEMO_MOBILE);
        host.tap("tv_verify_code");
        // The code the server recorded for this number under "reset" is read back and typed in.
        host.type("et_verify_code", AuthEndpoints.lastCode(standIn.server, "reset", LogIn.DEMO_MOBILE));
        host.tap("btn_complete");
        host.type("new_password_input", "newpass1");
        host.tap("next_bt");
        assertEquals("密码重置成功", host.text("dialog_message"));
        host.tap("positiveButton");
        // Confirming returns to the login screen, where the new password is then used to log in.
        assertTrue(host.top() instanceof LoginAndRegistActivity);
        assertEquals(AccountEndpoints.hash("newpass1"), passwordHash());

        host.type("fragment_login_phone", LogIn.DEMO_MOBILE);
        host.type("fragment_login_password", "newpass1");
        host.tap("fragment_login_login_button");
        assertTrue(LoginControl.getInstance(RuntimeEnvironment.getApplication()).isLogin());
    }

    @Test
    public void resetWithAWrongCodeFromThePasswordHubIsRefused() {
        openHub();
        host.tap("rl_find_login_pwd");
        host.tap("tv_verify_code");
        String sent = AuthEndpoints.lastCode(standIn.server, "reset", LogIn.DEMO_MOBILE);
        // The code typed is sure to differ from the one sent, 000000 unless that was sent, in
        // which case it is 111111.
        host.type("et_verify_code", "000000".equals(sent) ? "111111" : "000000");
        host.tap("btn_complete");
        host.type("new_password_input", "newpass1");
        host.tap("next_bt");
        // The wrong code is reported only when the new password is submitted, so the third step
        // stays on top and the stored hash is unchanged.
        assertEquals("验证码错误", host.latestToast());
        assertTrue(host.top() instanceof RetrievePasswordThirdStepActivity);
        assertEquals(AccountEndpoints.hash(LogIn.DEMO_PASSWORD), passwordHash());
    }
}
