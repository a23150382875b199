/*
 * Drives the hotel results screen under Robolectric through the shared HotelScreens helper, which
 * registers its endpoints on the rule's server before each test. Most tests start with
 * searchGuangzhou, which goes from the home screen's hotel tab through the city picker to
 * HotelListActivity. They then read the shown hotels straight from the list adapter to check
 * counts, order, the star and district filters, map mode and paging. The empty-city test takes the
 * same steps with another city and checks that the list view is gone.
 */
package com.beldevio.yh.travel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.HotelListActivity;
import com.beldevio.yh.travel.model.HotelInfoResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hotel results: list, map, sort, star and district, empty city, paging. */
@RunWith(RobolectricTestRunner.class)
public class HotelResultsTest {
    /**
     * JUnit creates the class anew for each test method, so each test gets its own rule instance.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    private final HotelScreens screens = new HotelScreens();

    @Before
    public void setUp() {
        // Through HotelScreens.register this also clears the last click AppHost remembers, before
        // registering the account, order and hotel endpoints.
        screens.register(standIn.server);
    }

    private void searchGuangzhou() {
        screens.openHotelTab();
        screens.pickCity("广州");
        screens.search();
        // Fails here if the search did not reach the results screen, since shownHotels casts top()
        // to HotelListActivity.
        assertTrue(screens.host.top() instanceof HotelListActivity);
    }

    @Test
    public void resultsShowTheCitysHotelsAndSwitchToTheMap() {
        searchGuangzhou();
        // The paging test expects this same count to stay unchanged after it asks for a further
        // page.
        assertEquals(7, screens.shownHotels().size());
        assertEquals("距离：广州市（市中心）", screens.host.text("distance_text"));

        // Tapping the map toggle puts the list in map mode, and the sort label then reads 搜索半径
        // instead of a sort order.
        screens.host.tap("map_back_layout");
        assertTrue(((HotelListActivity) screens.host.top()).isMapMode);
        assertTrue(screens.host.view("hotel_map_mapView").isShown());
        assertEquals("搜索半径", screens.host.text("sort_text"));

        // a long press on the map searches around that point, named by the geocoder
        View map = screens.host.view("hotel_map_mapView");
        // A lone down event at the map's centre, followed by the wait below, makes the long press.
        map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                map.getWidth() / 2f, map.getHeight() / 2f, 0));

        screens.host.waitFor(1000);
        // Polls up to 250 times, 20 ms apart, for about five seconds in all, and settles the
        // looper each time so the geocoder's result can be posted back and set regionName.
        for (int i = 0; i < 250 && ((HotelListActivity) screens.host.top()).regionName == null; i++) {
            try {
                Thread.sleep(20); // the geocoder asks the server on a thread of its own
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            screens.host.settle();
        }
        HotelListActivity list = (HotelListActivity) screens.host.top();
        // The region name is the assertion message, so a failure shows what the geocoder returned.
        assertTrue(list.regionName, list.regionName.startsWith("广州市"));
        // Searching around a point switches the sort key to distance.
        assertEquals("distance", list.sortKey);
    }

    @Test
    public void sortingByPriceOrdersTheHotelsByPrice() {
        searchGuangzhou();
        screens.host.tap("sort_layout");
        screens.tapRowWithText("价格低到高");
        // The VIP prices in ascending order; the descending list below is the same seven values
        // reversed, so no two hotels tie on price.
        assertEquals(Arrays.asList(15800, 21800, 23800, 26800, 29800, 41800, 53800), prices());
        screens.host.tap("sort_layout");
        screens.tapRowWithText("价格高到低");
        assertEquals(Arrays.asList(53800, 41800, 29800, 26800, 23800, 21800, 15800), prices());
    }

    @Test
    public void starAndDistrictTogetherLeaveOnlyMatchingHotels() {
        searchGuangzhou();
        // In the price-and-star dialog, ticking one star and confirming keeps two of the seven
        // hotels.
        screens.host.tap("price_layout");
        screens.host.tap("star_1_checkbox");
        screens.host.tap("star_and_price_dialog_confirm_button");
        assertEquals(2, screens.shownHotels().size()); // the economy hotels 1 and 3

        screens.host.tap("region_layout");
        // The district is a two-level pick: first the group list, then the child list under it.
        // Together with the star filter, only one hotel remains.
        screens.tapRowWithText("regional_groups", "行政区");
        screens.tapRowWithText("regional_childs", "天河区");
        assertEquals(Arrays.asList("广州珠江新城如家酒店"), screens.shownNames());
    }

    @Test
    public void aCityWithNoHotelsShowsTheEmptyList() {
        screens.openHotelTab();
        screens.pickCity("深圳");
        screens.search();
        assertTrue(screens.shownHotels().isEmpty());
        // An empty result hides the list view entirely (GONE) rather than showing an empty list.
        assertEquals(View.GONE, screens.host.view("h_hotel_list").getVisibility());
    }

    @Test
    public void pagingPastTheLastPageLoadsNothingMore() {
        searchGuangzhou();
        HotelListActivity list = (HotelListActivity) screens.host.top();
        // pageIndex is -1 once the search has loaded; asking directly for page 25 must add nothing
        // to the seven shown.
        assertEquals(-1, list.pageIndex);
        list.loadHotels(25, list.sortKey);
        screens.host.settle();
        assertEquals(7, screens.shownHotels().size());
    }

    /**
     * Collects getVipPrice in display order, so the sort tests compare the order of the rows, not
     * just which prices appear.
     */
    private List<Integer> prices() {
        List<Integer> prices = new ArrayList<Integer>();
        for (HotelInfoResult hotel : screens.shownHotels()) {
            prices.add(hotel.getVipPrice());
        }
        return prices;
    }
}
