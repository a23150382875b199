/*
 * Exercises the hotel tab of the home screen up to the search: choosing a city, picking check-in
 * and check-out days on the calendar screen, keyword suggestions and the star-and-price dialog. It
 * then checks what HotelListActivity shows. Each test opens the tab through HotelScreens, which
 * registers its endpoints on the rule's server in setUp. Days are picked with tapDay, which finds
 * the calendar month from its month difference to today and taps that day's cell.
 */
package com.beldevio.yh.travel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.HotelListActivity;
import com.beldevio.yh.travel.KeyWordsAct;
import com.beldevio.yh.travel.SelectDateAct;
import com.beldevio.yh.travel.model.HotelInfoResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hotel tab: city, dates, keyword, star and price, search. */
@RunWith(RobolectricTestRunner.class)
public class HotelTabTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final HotelScreens screens = new HotelScreens();

    @Before
    public void setUp() {
        screens.register(standIn.server);
    }

    @Test
    public void pickCityAndDatesThenSearchShowsThatCitysHotels() {
        screens.openHotelTab();
        screens.pickCity("北京");
        assertEquals("北京", screens.host.text("tv_city"));

        screens.host.tap("date");
        ListView calendar = (ListView) screens.host.view("calendar");
        // Check-in two days from today and check-out five days out give 5 − 2 = 3 nights, which
        // the counter shows as 共3晚.
        screens.tapDay(calendar, 2);
        screens.tapDay(calendar, 5);
        assertEquals("共3晚", screens.host.text("night_counter"));

        screens.search();
        assertTrue(screens.host.top() instanceof HotelListActivity);
        // Four hotels come back, and each one's cityName is checked so that a hotel from another
        // city fails the test.
        assertEquals(4, screens.shownHotels().size());
        for (HotelInfoResult hotel : screens.shownHotels()) {
            assertEquals("北京", hotel.cityName);
        }
        // The results header ends with the same night count that the tab showed.
        assertTrue(screens.host.text("hotellist_date").endsWith("3晚"));
    }

    @Test
    public void aStayLongerThanThirtyNightsIsCutToThirty() {
        screens.openHotelTab();
        screens.host.tap("date");
        assertTrue(screens.host.top() instanceof SelectDateAct);
        ListView calendar = (ListView) screens.host.view("calendar");
        // Day 1 to day 45 would be 44 nights; the screen cuts the stay to the 30-night maximum and
        // says so in a toast.
        screens.tapDay(calendar, 1);
        screens.tapDay(calendar, 45);
        assertEquals("一次最多只能预定30晚", screens.host.latestToast());
        assertEquals("共30晚", screens.host.text("night_counter"));
    }

    @Test
    public void typingAKeywordSuggestsPlacesAndHotelsOfTheCity() {
        screens.openHotelTab();
        screens.pickCity("广州");
        screens.host.tap("keyword_select");
        assertTrue(screens.host.top() instanceof KeyWordsAct);
        screens.host.type("search_src_text", "珠江");
        // Typing 珠江 gives two suggestions for 广州. Tapping the 珠江新城 row fills the keyword field,
        // and the search then returns a single hotel.
        assertEquals(2, ((ListView) screens.host.view("suggest_list")).getAdapter().getCount());

        screens.tapRowWithText("珠江新城");
        assertEquals("珠江新城", screens.host.text("keyword_select"));
        screens.search();
        assertEquals(1, screens.shownHotels().size());
        assertEquals("广州珠江新城如家酒店", screens.shownHotels().get(0).getName());
    }

    @Test
    public void starAndPriceFromTheTabLimitTheSearch() {
        screens.openHotelTab();
        screens.pickCity("广州");
        screens.host.tap("price_star_select");
        screens.host.tap("star_4_checkbox");
        screens.host.tap("star_and_price_dialog_confirm_button");
        // The tab's summary text: no price limit plus the ticked star, with a trailing space after
        // the star name.
        assertEquals("价格不限 四星 ", screens.host.text("price_star_select"));

        screens.search();
        assertEquals(1, screens.shownHotels().size());
        // Only the four-star hotel comes back, so the star choice reaches the search request.
        assertEquals(4, screens.shownHotels().get(0).getStar());
    }
}
