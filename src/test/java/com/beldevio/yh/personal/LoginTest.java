/*
 * Checks that LogIn.asDemoUser signs the demo user in: afterwards the app's LoginControl instance
 * reports a login and holds LogIn.DEMO_MOBILE as the user's mobile.
 */
package com.beldevio.yh.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.utils.LoginControl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Test
    public void logInWithPhoneAndPassword() {
        // The account routes must be on the rule's server before the login runs; this test
        // registers no others.
        AccountEndpoints.register(standIn.server);
        LogIn.asDemoUser(host);
        LoginControl login = LoginControl.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(login.isLogin());
        assertEquals(LogIn.DEMO_MOBILE, login.getUserInfo().userInfo.mobile);
    }
}
