package com.beldevio.yh.testutil;

import android.content.Intent;

import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;

import org.robolectric.RuntimeEnvironment;

/** Logs the app in through its own login screen, as a user would. */
public class LogIn {
    /** The account in stubs/server/data.json. */
    public static final String DEMO_MOBILE = "13800138000";
    public static final String DEMO_PASSWORD = "123456";

    /** Opens the login screen, types the demo account and logs in; the screen closes itself. */
    public static void asDemoUser(AppHost host) {
        as(host, DEMO_MOBILE, DEMO_PASSWORD);
    }

    public static void as(AppHost host, String mobile, String password) {
        host.launch(LoginAndRegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginAndRegistActivity.class));
        host.type("fragment_login_phone", mobile);
        host.type("fragment_login_password", password);
        host.tap("fragment_login_login_button");
    }
}
