/*
 * Browses a city's scenic list through ScenicSteps and AppHost. It covers loading the last page
 * from the list footer, sorting by price, filtering by a theme on ScenicScreenAct, the
 * recommendations shown when a filter finds nothing, and switching to another city. Checks compare
 * the spot names ScenicSteps lists and the count header, and expected lists are exact and ordered.
 */
package com.beldevio.yh.travel.scenic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.ScenicDetailAct;
import com.beldevio.yh.travel.ScenicListAct;
import com.beldevio.yh.travel.ScenicScreenAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Browsing a city's scenic spots: paging, sorting, filtering, recommendations, another city. */
@RunWith(RobolectricTestRunner.class)
public class ScenicBrowseTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    /** Filters the list by the theme at that row of the filter screen. */
    private void filterByTheme(int row) {
        // The theme is picked by row index, so a change in the order of the theme list changes
        // which theme is picked.
        host.tap("screen_text");
        assertEquals(ScenicScreenAct.class, host.top().getClass());
        host.row(row, "theme_list");
        host.tap("screen_confirm");
    }

    @Test
    public void cityListPagesThenSortsByPriceAndFiltersByTheme() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        steps.openCityList();
        assertEquals("广州", host.text("city_text"));
        // The first page holds 10 spots; adapter position 10 is the load-more footer, and clicking
        // it adds the eleventh and last spot.
        assertEquals(10, steps.listedNames().size());
        // the load-more footer brings the last page
        ListView list = (ListView) host.view("scenic_listview");
        list.getAdapter().getView(10, null, list).performClick();
        host.settle();
        assertEquals(11, steps.listedNames().size());

        host.tap("dropdown_toggle");
        host.tap("sort_price_desc");
        assertEquals("价格高到低", host.text("sort_label"));
        // After sorting by price, highest first, only the first three names are compared.
        assertEquals(Arrays.asList("长隆国际大马戏", "长隆欢乐世界", "广州塔"), steps.listedNames().subList(0, 3));

        // Theme row 7 leaves three spots, and the count header follows the filter.
        filterByTheme(7);
        assertEquals(ScenicListAct.class, host.top().getClass());
        assertEquals("3个景点", host.text("ticket_type"));
        assertEquals(Arrays.asList("白云山", "越秀公园", "华南植物园"), steps.listedNames());
    }

    @Test
    public void aFilterThatFindsNothingShowsRecommendations() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        steps.openCityList();
        // Theme row 10 matches no spot: the header reads 0个景点, the empty layout appears, and five
        // recommended spots fill recommend_layout.
        filterByTheme(10);
        assertEquals("0个景点", host.text("ticket_type"));
        assertEquals(View.VISIBLE, host.view("empty_layout").getVisibility());
        LinearLayout recommend = (LinearLayout) host.view("recommend_layout");
        assertEquals(5, recommend.getChildCount());
        // The click goes to the scenic_rootview inside the first recommendation, which opens that
        // spot's detail screen.
        recommend.getChildAt(0).findViewById(host.idOf("scenic_rootview")).performClick();
        host.settle();
        assertEquals(ScenicDetailAct.class, host.top().getClass());
        assertEquals("广州市海珠区阅江西路222号", host.text("address_text"));
    }

    @Test
    public void changingTheCityListsThatCitysSpots() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        steps.openCityList();
        host.tap("city_text");
        ((SearchView) host.view("v_search")).setQuery("北京", false);
        host.settle();
        // The sticky-header list wraps a plain ListView, so the item click is made on the wrapped
        // list at position 0, the first city matching the query.
        ListView cities = ((StickyListHeadersListView) host.view("lv_cinema")).getWrappedList();
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        host.settle();
        assertEquals(ScenicListAct.class, host.top().getClass());
        assertEquals("北京", host.text("city_text"));
        // Choosing the city returns to ScenicListAct, reloaded with that city's two spots.
        assertEquals("2个景点", host.text("ticket_type"));
        assertEquals(Arrays.asList("故宫博物院", "颐和园"), steps.listedNames());
    }
}
