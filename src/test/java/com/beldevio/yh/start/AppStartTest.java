/*
 * Robolectric tests of how the app starts, from the splash screen launched by AppHost. A first
 * open, with no stored flag, leads to the guide pages, and the last guide page enters the home
 * screen. A later open is faked by storing the first-open flag as false before launching, which
 * goes straight to the home screen, where each tab is checked by which fragment is visible.
 */
package com.beldevio.yh.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.homePage.fragment.MemberMallFragment;
import com.beldevio.yh.homePage.fragment.PersonCenterFragment;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.AppGuidePageActivity;
import com.beldevio.yh.travel.AppStartAct;
import com.beldevio.yh.travel.fragment.HotelFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Test
    public void firstOpenShowsTheGuideWhoseLastPageEntersTheHomeScreen() throws Exception {
        // the start command's server: every area's endpoints at once
        standIn.server.registerAllEndpoints();
        host.launch(AppStartAct.class);
        // Half a second lets the splash screen move on to its next screen.
        host.waitFor(500);
        assertTrue(host.top() instanceof AppGuidePageActivity);
        // Two swipes move from the first guide page to the one holding guide_enter.
        host.swipe("guide_pager");
        host.swipe("guide_pager");
        host.tap("guide_enter");
        assertTrue(host.top() instanceof HomePageAct);
    }

    @Test
    public void laterOpenGoesHomeAndTabsSwitchFragments() {
        // commit writes the flag at once, before the splash screen reads it, marking this as a
        // later open.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_app_tag", Context.MODE_PRIVATE)
                .edit().putBoolean("is_first_open_app", false).commit();
        host.launch(AppStartAct.class);
        host.waitFor(500);
        HomePageAct home = (HomePageAct) host.top();
        // The home screen shows PersonCenterFragment first; each tab tap then swaps which fragment
        // is visible.
        assertTrue(shown(home) instanceof PersonCenterFragment);
        host.tap("tab_member_mall");
        assertTrue(shown(home) instanceof MemberMallFragment);
        host.tap("tab_hotel");
        assertTrue(shown(home) instanceof HotelFragment);
    }

    private static Fragment shown(HomePageAct home) {
        // Returns the first visible fragment in the manager's order, or null if none is visible.
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
