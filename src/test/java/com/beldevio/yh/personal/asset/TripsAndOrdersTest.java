/*
 * Checks the member centre's trips page and orders page against orders written straight into the
 * server's order store. Two helpers build that order JSON in the shape the detail screens read. In
 * the trips test, only booked future stays show at first; pulling down loads past ones, pulling up
 * at the end reports nothing more, and a row opens its hotel order detail. The orders test filters
 * by a status tab and a type spinner and follows rows into the phone charge and hotel details. A
 * member with no orders sees the empty text.
 */
package com.beldevio.yh.personal.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.local.activity.TelChargeOrderDetailActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.AssetEndpoints;
import com.beldevio.yh.server.MemberEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.HotelOrderDetailAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's trip and order tabs, opened from the member centre. */
@RunWith(RobolectricTestRunner.class)
public class TripsAndOrdersTest {
    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000 = 86,400,000, used to place check-in dates a
     * whole number of days from now.
     */
    private static final long DAY = 86400000L;

    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    /**
     * Runs before each test, so each fresh server answers the account, member, order and asset
     * calls these flows make.
     */
    @Before
    public void register() {
        AccountEndpoints.register(standIn.server);
        MemberEndpoints.register(standIn.server);
        OrderEndpoints.register(standIn.server);
        AssetEndpoints.register(standIn.server);
    }

    /** A hotel order of the demo member in the shape the hotel order detail reads. */
    private void hotelOrder(int id, String hotel, long checkIn, int status) {
        // Check-out is always one day after check-in, and both are formatted as yyyy-MM-dd in the
        // JVM's default time zone.
        String in = new SimpleDateFormat("yyyy-MM-dd").format(new Date(checkIn));
        String out = new SimpleDateFormat("yyyy-MM-dd").format(new Date(checkIn + DAY));
        // Gson's parseString reads leniently, which accepts the unquoted keys and single-quoted
        // strings here, and ts_create is now minus id seconds, so order 3 is stamped three seconds
        // before now and a larger id looks older.
        JsonObject order = JsonParser.parseString("{order_id:" + id + ",new_order_id:'H2016" + id + "',goods_type:13,"
                + "meb_mobile:'" + LogIn.DEMO_MOBILE + "',status:" + status + ",status_des:'已预订',total_price:29800,"
                + "amount:1,pay_unit:1,invoice_type:1,ts_create:" + (System.currentTimeMillis() - id * 1000L) + ","
                + "goods_info:{goods_name:'" + hotel + "',goods_inst_info:{checkInDate:'" + in + "',checkOutDate:'" + out
                + "',hotelName:'" + hotel + "',roomTypeName:'标准大床房',poiHotelId:1,contactName:'张三',"
                + "contactMobile:'13800138000',customerInfo:[{name:'张三'}],cancelInfo:{cancel_type:1,punish_type:0}}},"
                + "transation_info:{cny:29800,point:0},keep_price:{cny:29800,point:0}}").getAsJsonObject();
        // The order is stored under its id as a string key, the same value the hotel order detail
        // later receives as its order_id extra.
        OrderEndpoints.orders(standIn.server).add(String.valueOf(id), order);
    }

    private void phoneOrder(int id, int status) {
        // A phone top-up order has goods_type 41 where hotel orders have 13, keeps its amounts in
        // cents, and is stamped with the current time, and the orders test expects it in row 0
        // above the hotel order.
        OrderEndpoints.orders(standIn.server).add(String.valueOf(id), JsonParser.parseString("{order_id:" + id
                + ",new_order_id:'T2016" + id + "',goods_type:41,meb_mobile:'" + LogIn.DEMO_MOBILE + "',status:" + status
                + ",goods_name:'话费充值50元',total_price:4980,amount_of_rmb_in_cents:4980,pay_unit:0,ts_create:"
                + System.currentTimeMillis() + ",goods_info:{goods_inst_info:{phoneNo:'13800138000',pervalue:5000}}}")
                .getAsJsonObject());
    }

    private void openMemberCentre() {
        // Only the home page is launched, and the taps that follow hit the member centre entries
        // shown on it.
        host.launch(HomePageAct.class);
    }

    @Test
    public void tripsPageForwardAndBackAndARowOpensTheOrder() {
        long now = System.currentTimeMillis();
        // Only the two future orders with status 299, ids 1 and 2, show at first, and the final
        // count of three shows that order 4, with status 900, never joins the trips page.
        hotelOrder(1, "广州珠江新城如家酒店", now + 3 * DAY, 299);
        hotelOrder(2, "北京王府井全季酒店", now + 10 * DAY, 299);
        hotelOrder(3, "上海陆家嘴维也纳酒店", now - 20 * DAY, 299);
        hotelOrder(4, "广州天河城汉庭酒店", now + 5 * DAY, 900); // cancelled: no trip
        LogIn.asDemoUser(host);
        openMemberCentre();
        host.tap("r_diancai");
        assertEquals("我的行程", host.text("toolbar_title_tv"));
        assertEquals(2, AssetScreens.rowCount(host, "content_view"));
        // The list puts the nearest stay first, so order 1 at three days ahead comes before order
        // 2 at ten days.
        assertEquals("广州珠江新城如家酒店", AssetScreens.rowText(host, "content_view", 0, "tv_travel_title"));

        // A positive drag distance pulls the refresh view down, which adds the past order 3 at the
        // top for three rows.
        AssetScreens.drag(host, "refresh_view", 400); // pull down: earlier trips
        assertEquals(3, AssetScreens.rowCount(host, "content_view"));
        assertEquals("上海陆家嘴维也纳酒店", AssetScreens.rowText(host, "content_view", 0, "tv_travel_title"));
        ((android.widget.ListView) host.view("content_view")).setSelection(2); // to the end
        host.settle();
        AssetScreens.drag(host, "refresh_view", -400); // pull up: no later trips
        assertEquals("已加载所有行程", host.latestToast());

        // With the earlier trip now at the top, row 1 is order 1, whose id reaches the detail as a
        // string extra.
        host.row(1, "content_view");
        assertTrue(host.top() instanceof HotelOrderDetailAct);
        assertEquals("1", host.top().getIntent().getStringExtra("order_id"));
        host.back(); // the order's screen told the list its status: still booked, still a trip
        assertEquals(3, AssetScreens.rowCount(host, "content_view"));
    }

    @Test
    public void ordersFilterByStatusTabAndTypeAndARowOpensItsDetail() {
        hotelOrder(1, "广州珠江新城如家酒店", System.currentTimeMillis() + 3 * DAY, 299);
        // The hotel order is booked and the phone order unpaid, so the unpaid tab later leaves
        // only the phone order.
        phoneOrder(2, OrderEndpoints.STATUS_UNPAID);
        LogIn.asDemoUser(host);
        openMemberCentre();
        host.tap("r1");
        assertEquals(View.VISIBLE, host.view("toolbar_spinner_sp").getVisibility());
        // Unfiltered, the newer phone order sits in row 0 and the hotel order in row 1 with its
        // status_des text.
        assertEquals("话费充值50元", AssetScreens.rowText(host, "lv_consumption", 0, "title"));
        assertEquals("广州珠江新城如家酒店", AssetScreens.rowText(host, "lv_consumption", 1, "title"));
        assertEquals("已预订", AssetScreens.rowText(host, "lv_consumption", 1, "tv_type"));

        AssetScreens.tapItem(host, "lv_status", 1); // 待支付
        assertEquals(1 + 1, AssetScreens.rowCount(host, "lv_consumption")); // one order and the footer
        assertEquals("待支付", AssetScreens.rowText(host, "lv_consumption", 0, "tv_type"));
        host.row(0, "lv_consumption");
        assertTrue(host.top() instanceof TelChargeOrderDetailActivity);
        // The phone charge detail receives order_id as an int extra, while the hotel detail gets
        // it as a string, so the two checks read it in different ways.
        assertEquals(2, host.top().getIntent().getIntExtra("order_id", 0));
        host.back();

        ((Spinner) host.view("toolbar_spinner_sp")).setSelection(1); // 酒店
        // The spinner selection is set in code, and settle() lets the list reload before its rows
        // are read.
        host.settle();
        assertEquals("广州珠江新城如家酒店", AssetScreens.rowText(host, "lv_consumption", 0, "title"));
        assertEquals(1 + 1, AssetScreens.rowCount(host, "lv_consumption"));
        host.row(0, "lv_consumption");
        assertTrue(host.top() instanceof HotelOrderDetailAct);
        assertEquals("1", host.top().getIntent().getStringExtra("order_id"));
    }

    @Test
    public void aMemberWithoutTripsSeesTheEmptyText() {
        // A newly created account with no orders gives the trips page nothing to show.
        AccountEndpoints.create(standIn.server, "13900139000", "abc123");
        LogIn.as(host, "13900139000", "abc123");
        openMemberCentre();
        host.tap("r_diancai");
        assertEquals(View.VISIBLE, host.view("empty_text").getVisibility());
        assertEquals("暂无行程", host.text("empty_text"));
        assertEquals(0, AssetScreens.rowCount(host, "content_view"));
    }
}
