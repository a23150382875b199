/*
 * Opens one spot's detail screen from the city list and walks through it. It checks the intro and
 * purchase notice, the ticket types in policy_container, and nearby spots split between a shown
 * and a folded container, then the photo viewer and the map. Ticket names and prices have no fixed
 * view id, so they are found in the whole-screen text from host.describe(). Each step returns with
 * host.back() or by dismissing the dialog before the next tap.
 */
package com.beldevio.yh.travel.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.ImageDetailAct;
import com.beldevio.yh.travel.LocationMapAct;
import com.beldevio.yh.travel.ScenicDetailAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/** A scenic spot's screen: intro, notice, ticket types, nearby spots, photos and map. */
@RunWith(RobolectricTestRunner.class)
public class ScenicDetailTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Test
    public void spotShowsItsTicketsNearbySpotsPhotosAndMap() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        steps.openCityList();
        steps.openSpot("长隆欢乐世界");
        assertEquals(ScenicDetailAct.class, host.top().getClass());
        assertTrue(host.text("intro_text").startsWith("大型主题游乐园"));
        assertTrue(host.text("buy_notice_text").contains("实名制门票"));
        String screen = host.describe();
        // The ticket name and its price are matched as quoted texts within the described screen,
        // and the whole description is the failure message.
        assertTrue(screen, screen.contains("\"实名制成人票\"") && screen.contains("\"￥230\""));
        assertEquals(3, ((LinearLayout) host.view("policy_container")).getChildCount());
        // the two nearest spots, the others folded away
        assertEquals(2, ((LinearLayout) host.view("seach_lyt")).getChildCount());
        assertEquals(3, ((LinearLayout) host.view("more_search_lyt")).getChildCount());

        host.tap("intro");
        // Tapping the intro opens a dialog with the full intro text; the dialog is dismissed so
        // the cover image can be tapped.
        assertEquals(host.text("intro_text"), host.text("notice_text"));
        host.openDialog().dismiss();

        host.tap("cover_image");
        assertEquals(ImageDetailAct.class, host.top().getClass());
        // The photo viewer's adapter holds three photos.
        assertEquals(3, ((GalleryViewPager) host.view("viewer")).getAdapter().getCount());
        host.back();

        host.tap("address_text");
        // Tapping the address offers a choice; item 0 opens the map with the spot's name as its
        // addr extra.
        steps.choose(0);
        assertEquals(LocationMapAct.class, host.top().getClass());
        assertEquals("长隆欢乐世界", host.top().getIntent().getStringExtra("addr"));
    }
}
