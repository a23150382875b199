/*
 * Checks the failure paths of the login screen. A wrong password brings back the server's message
 * as a toast. An empty or malformed phone number and a short password are stopped by the screen's
 * own field checks. The wechat_login_layout button reports that the client is not installed. In
 * every case the login screen stays on top.
 */
package com.beldevio.yh.personal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen's error paths; the login itself is LoginTest's. */
@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {
    /**
     * Each test gets a fresh server, and only the first test registers endpoints on it.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        AccountEndpoints.register(standIn.server);
        // The password 654321 does not match the demo account's password, so the server refuses
        // the login and the toast carries its message.
        LogIn.as(host, LogIn.DEMO_MOBILE, "654321");
        assertEquals("手机号或密码错误", host.latestToast());
        assertTrue(host.top() instanceof LoginAndRegistActivity);
    }

    @Test
    public void emptyOrMalformedPhoneIsCheckedOnTheScreen() {
        // no endpoints: a request would fail with a network error
        LogIn.as(host, "", "123456");
        assertEquals("手机号不能为空", host.text("fragment_login_phone_error"));
        LogIn.as(host, "1380013", "123456");
        assertEquals("手机号格式不正确", host.text("fragment_login_phone_error"));
        host.type("fragment_login_phone", LogIn.DEMO_MOBILE);
        host.type("fragment_login_password", "123");
        host.tap("fragment_login_login_button");
        assertEquals("密码长度不能少于6位", host.text("fragment_login_password_error"));
        // No toast shows that no request left the screen, because the short password is caught
        // before anything is sent.
        assertEquals(null, host.latestToast());
        assertTrue(host.top() instanceof LoginAndRegistActivity);
    }

    @Test
    public void weChatLoginSaysWeChatIsNotInstalled() {
        host.launch(LoginAndRegistActivity.class);
        host.tap("wechat_login_layout");
        // No endpoints are registered, so this message is produced without any server call.
        assertEquals("请先下载安装微信客户端", host.latestToast());
        assertTrue(host.top() instanceof LoginAndRegistActivity);
    }
}
