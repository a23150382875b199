/*
 * Checks the home screen's mall tab as opened by ScenicSteps.openMall: its lists of nearby spots
 * and films, and the entry buttons for the scenic list, the cinema, phone top-up and local
 * services. The umeng.scenery and umeng.cinema system properties act as the online switches. The
 * second test sets both to 0, and clearFlags removes them after every test because system
 * properties outlive a test and would otherwise switch the entries off for the next one.
 */
package com.beldevio.yh.travel.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.local.activity.LocalServiceActivity;
import com.beldevio.yh.local.activity.TelChargeActivity;
import com.beldevio.yh.movie.activity.MovieDetailActivity;
import com.beldevio.yh.movie.activity.MovieIndexActivity;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.ScenicDetailAct;
import com.beldevio.yh.travel.ScenicListAct;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mall tab of the home screen: its entries and lists, as its online flags say. */
@RunWith(RobolectricTestRunner.class)
public class ScenicMallTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @After
    public void clearFlags() {
        System.clearProperty("umeng.scenery");
        System.clearProperty("umeng.cinema");
    }

    /** Taps the first item of a horizontal list of the mall. */
    private void tapFirst(String listId) {
        ((ViewGroup) ((ViewGroup) host.view(listId)).getChildAt(0)).getChildAt(0).performClick();
        // Lets the screen opened by the click become the top activity before the caller checks it.
        host.settle();
    }

    @Test
    public void mallShowsNearbySpotsAndHotMoviesAndOpensEachEntry() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        steps.openMall();
        String screen = host.describe();
        // nearby spots of the located city, nearest first, and the city's films
        assertTrue(screen, screen.indexOf("陈家祠") < screen.indexOf("长隆欢乐世界"));
        // The films are checked only by the sf_title id appearing in the description.
        assertTrue(screen, screen.contains("sf_title"));

        tapFirst("mmf_scenery_list");
        assertEquals(ScenicDetailAct.class, host.top().getClass());
        assertEquals("广州市荔湾区中山七路恩龙里34号", host.text("address_text"));
        host.back();
        tapFirst("mmf_movie_list");
        assertEquals(MovieDetailActivity.class, host.top().getClass());
        host.back();
        host.tap("mmf_scenery_btn");
        assertEquals(ScenicListAct.class, host.top().getClass());
        // The scenery entry opens the located city's full list, whose header counts 11 spots.
        assertEquals("11个景点", host.text("ticket_type"));
        host.back();
        host.tap("mmf_cinema_btn");
        assertEquals(MovieIndexActivity.class, host.top().getClass());
        host.back();
        host.tap("mmf_telcharge_btn");
        assertEquals(TelChargeActivity.class, host.top().getClass());
        host.back();
        host.tap("mmf_sdm_btn");
        assertEquals(LocalServiceActivity.class, host.top().getClass());
    }

    @Test
    public void entriesSwitchedOffOnlineAreDisabledAndTheirListsHidden() {
        System.setProperty("umeng.scenery", "0");
        System.setProperty("umeng.cinema", "0");
        new ScenicSteps(host, standIn.server).openMall();
        // With both flags at 0 the two entries are disabled and their lists are INVISIBLE, so they
        // still take up their space; phone top-up has no flag set here and stays enabled.
        assertFalse(host.view("mmf_scenery_btn").isEnabled());
        assertFalse(host.view("mmf_cinema_btn").isEnabled());
        assertEquals(View.INVISIBLE, host.view("mmf_scenery_list_layout").getVisibility());
        assertEquals(View.INVISIBLE, host.view("mmf_cinema_list_layout").getVisibility());
        assertTrue(host.view("mmf_telcharge_btn").isEnabled());
    }
}
