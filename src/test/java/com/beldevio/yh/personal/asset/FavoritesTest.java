/*
 * Drives the hotel favourites screen end to end under Robolectric, against the server the standIn
 * rule provides. The test first registers on that server the endpoint groups the screens call. The
 * demo member then logs in and the home page opens the favourites list. A row opens the hotel
 * detail, where the favourite is toggled off and back on. Back on the list, a long press and a
 * confirmed dialog remove another favourite. Each step is checked both on screen and in the
 * server's favourite state through AssetEndpoints.isFavorite.
 */
package com.beldevio.yh.personal.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.personal.activity.HotelCollectionActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.AssetEndpoints;
import com.beldevio.yh.server.MemberEndpoints;
import com.beldevio.yh.server.HotelEndpoints;
import com.beldevio.yh.server.HotelOrderEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.HotelDetailAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Hotel favourites: listed by city, opened, added in the hotel's detail, deleted with a long press. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * As a JUnit rule it gives each test a fresh server, so endpoints have to be registered on it
     * again inside every test before any screen reaches the network.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Launches activities, taps and types into views by their id names, and reports the foremost
     * activity through top().
     */
    private final AppHost host = new AppHost();

    @Test
    public void favouritesListByCityOpenTheHotelAndAreAddedThereAndDeletedHere() {
        // The endpoints are registered before logging in and launching, because both of those
        // steps run against this server.
        AccountEndpoints.register(standIn.server);
        MemberEndpoints.register(standIn.server);
        OrderEndpoints.register(standIn.server);
        HotelEndpoints.register(standIn.server);
        HotelOrderEndpoints.register(standIn.server);
        AssetEndpoints.register(standIn.server);
        LogIn.asDemoUser(host);
        host.launch(HomePageAct.class);
        host.tap("share_room");
        assertTrue(host.top() instanceof HotelCollectionActivity);
        // The seeded favourites give three rows, and rows 0 and 1 are checked by hotel name in the
        // order the list shows them.
        assertEquals(3, AssetScreens.rowCount(host, "listview"));
        assertEquals("北京王府井全季酒店", AssetScreens.rowText(host, "listview", 0, "t_hotel_name"));
        assertEquals("广州珠江新城如家酒店", AssetScreens.rowText(host, "listview", 1, "t_hotel_name"));

        // open it; in its detail take it out of the favourites and add it again
        host.row(0, null);
        assertTrue(host.top() instanceof HotelDetailAct);
        assertEquals("北京王府井全季酒店", host.text("hotel_name"));
        // The first tap on the collect control removes the favourite, and the server check for
        // hotel id 6 shows that row 0 belongs to that id in the seeded data.
        host.tap("collect_layout");
        assertEquals("删除成功", host.latestToast());
        assertFalse(AssetEndpoints.isFavorite(standIn.server, LogIn.DEMO_MOBILE, 6));
        // A second tap adds it back, so the list still holds three rows when the test returns to
        // it.
        host.tap("collect_layout");
        assertEquals("收藏成功", host.latestToast());
        assertTrue(AssetEndpoints.isFavorite(standIn.server, LogIn.DEMO_MOBILE, 6));
        host.back();

        // a long press on 广州珠江新城如家酒店 asks, then deletes it
        assertTrue(host.top() instanceof HotelCollectionActivity);
        // The long-click listener of the list wrapped inside StickyListHeadersListView is called
        // directly with position 1 and id 1, and settle() then lets the confirm dialog appear.
        ListView list = ((StickyListHeadersListView) host.view("listview")).getWrappedList();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        host.settle();
        assertEquals("您确定要删除该收藏吗?", host.text("tv_message"));
        host.tap("btn_ok");
        assertEquals("删除成功", host.latestToast());
        // Position 1 is hotel id 1 on the server, and after the deletion the list reloads to two
        // rows with the next favourite moved up into row 1.
        assertFalse(AssetEndpoints.isFavorite(standIn.server, LogIn.DEMO_MOBILE, 1));
        assertEquals(2, AssetScreens.rowCount(host, "listview"));
        assertEquals("广州塔维也纳国际酒店", AssetScreens.rowText(host, "listview", 1, "t_hotel_name"));
    }
}
