/*
 * Exercises the hotel detail, booking, payment and order-management screens under Robolectric,
 * against the server held by the StandInServer rule. Expected money values are not fixed in the
 * test: price() reads them from the server's own hotel-detail answer, so totals and toasts are
 * checked against whatever fares that server quotes. Orders are checked straight in the server's
 * order store through OrderEndpoints, and onlyOrder() insists there is exactly one. One test
 * switches MobileSecurePayer's paid flag on, and tearDown switches it off so no later test
 * inherits a successful payment.
 */
package com.beldevio.yh.hotelorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.CalendarContract;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.personal.activity.AlipayWapActivity;
import com.beldevio.yh.server.AssetEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.BookHotelAct;
import com.beldevio.yh.travel.CommentActivity;
import com.beldevio.yh.travel.ExpatiationAct;
import com.beldevio.yh.travel.HotelDetailAct;
import com.beldevio.yh.travel.HotelOrderDetailAct;
import com.beldevio.yh.travel.LocationMapAct;
import com.beldevio.yh.travel.OrderSucessAct;
import com.beldevio.yh.travel.RimHotelListAct;
import com.beldevio.yh.travel.RoomDetailAct;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.utils.alipay.MobileSecurePayer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Look at a hotel, book it, pay, and manage the order. */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final HotelOrderScreens screens = new HotelOrderScreens();
    private final AppHost host = screens.host;

    @Before
    public void setUp() {
        screens.register(standIn.server);
        screens.logIn();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the paid flag set in
        // paidThroughAlipayTheOrderIsBooked never leaks into another test.
        MobileSecurePayer.setPaidForTest(false);
    }

    private JsonObject onlyOrder() {
        // Asserts that exactly one order exists before reading it, then fetches it by the key "1",
        // which the tests treat as the key of the first order created.
        assertEquals(1, OrderEndpoints.orders(standIn.server).size());
        // Later assertions on the returned object, such as the status check after cancelling,
        // expect it to show changes the server makes afterwards.
        return OrderEndpoints.orders(standIn.server).getAsJsonObject("1");
    }

    /** Tonight's member price (fen) of hotel 1's room type and rate, as the server quotes it. */
    private int price(int roomType, int rate) {
        // Asks for a one-night stay from day(0) to day(1) and walks
        // roomTypes[roomType].roomRates[rate].memPrices[0]. For example, price(0, 1) is the first
        // room type's second rate. The value is in fen, which is why callers divide by 100 for
        // on-screen yuan.
        return screens.get("/btw_stock/hotel/detail?hotelId=1&dateIn=" + HotelOrderScreens.day(0) + "&dateOut="
                + HotelOrderScreens.day(1)).getAsJsonArray("roomTypes").get(roomType).getAsJsonObject()
                .getAsJsonArray("roomRates").get(rate).getAsJsonObject().getAsJsonArray("memPrices").get(0).getAsInt();
    }

    private String guestName(int row) {
        // The booking form holds one child view per room's guest, so row is the child index and
        // the name sits in that child's guestnametv.
        LinearLayout guests = (LinearLayout) host.view("guest_container");
        return ((TextView) guests.getChildAt(row).findViewById(host.idOf("guestnametv"))).getText().toString();
    }

    @Test
    public void hotelDetailShowsRoomsCommentsFacilitiesMapNearbyAndFavourite() {
        screens.openFromResults("广州珠江新城如家酒店");
        assertTrue(host.top() instanceof HotelDetailAct);
        assertEquals("广州珠江新城如家酒店", host.text("hotel_name"));
        assertEquals("4.6", host.text("comment_score"));
        assertEquals("5条评论", host.text("hotel_comment_count"));
        assertEquals("3张", host.text("hotel_picture_count"));

        // room types, opened to their rates (member price per night), and a room's own page
        ExpandableListView rooms = (ExpandableListView) host.view("elv_main");
        assertEquals(3, rooms.getExpandableListAdapter().getGroupCount());
        assertEquals("标准大床房", screens.rowText("elv_main", 0, "room_type_name_text"));
        // Once group 0 is expanded, flat rows 1 and 2 are its rates, because row 0 is the group
        // header itself.
        rooms.expandGroup(0);
        host.settle();
        assertEquals("无早", screens.rowText("elv_main", 1, "room_prefer_text"));
        assertEquals("单早", screens.rowText("elv_main", 2, "room_prefer_text"));
        screens.pause();
        screens.rowView("elv_main", 1).performClick();
        host.settle();
        assertTrue(host.top() instanceof RoomDetailAct);
        host.back();

        host.tap("more_hotel_comment_button");
        assertTrue(host.top() instanceof CommentActivity);
        assertEquals("张***生", screens.rowText("comment_list", 0, "commenter_name"));
        assertEquals(3 + 1, HotelOrderScreens.rowCount(host, "comment_list")); // good ones and the footer
        // the next page is empty; after a pull to refresh the footer loads the next page again
        ShadowToast.reset();
        // Dragging up from y=350 to y=10 scrolls to the footer, which loads an empty next page and
        // shows one toast.
        host.drag("comment_list", 100, 350, 100, 10);
        assertEquals(1, ShadowToast.shownToastCount());
        host.drag("comment_list", 100, 10, 100, 350);
        // The list is scrolled back to its top and refresh_layout is pulled down 600 pixels to
        // refresh, so the next scroll to the footer must load again and raise a second toast.
        host.drag("refresh_layout", 100, 10, 100, 610);
        host.drag("comment_list", 100, 350, 100, 10);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("已加载所有评论", host.latestToast());
        host.back();

        screens.tapAfterPause("service_button");
        assertTrue(host.top() instanceof ExpatiationAct);
        assertTrue(host.text("txt_desc").contains("珠江新城"));
        // a grid row handed back for another facility shows that one
        GridView facilities = (GridView) host.view("facilities_grid");
        // Row 0 is built without a convertView and then passed back as the convertView for
        // position 1; the row must be rebound to position 1's facility, not keep row 0's.
        View recycled = facilities.getAdapter().getView(0, null, facilities);
        assertEquals("免费停车场", ((TextView) facilities.getAdapter().getView(1, recycled, facilities)
                .findViewById(host.idOf("txt_facility"))).getText().toString());
        host.back();

        screens.tapAfterPause("navigate_button");
        assertTrue(host.top() instanceof LocationMapAct);
        host.back();

        host.tap("more_hotel_nearby");
        assertTrue(host.top() instanceof RimHotelListAct);
        assertEquals("广州塔维也纳国际酒店", screens.rowText("h_hotel_list", 0, "hotel_item_name"));
        host.back();

        // another leave date: the nights follow it
        screens.tapAfterPause("leave_date");
        screens.tapDay("calendar_view", 2);
        assertEquals("已选2晚", host.text("day_sum"));

        // other dates: the rooms are quoted again for three nights
        screens.tapAfterPause("check_in_button_bar");
        // Picking days 2 and 5 gives 5 − 2 = 3 nights, so each rate must come back with three
        // nightly member prices.
        screens.tapDay(2);
        screens.tapDay(5);
        assertTrue(host.top() instanceof HotelDetailAct);
        assertEquals("已选3晚", host.text("day_sum"));
        rooms = (ExpandableListView) host.view("elv_main");
        assertEquals(3, ((HotelDetailResult.RommType) rooms.getExpandableListAdapter().getGroup(0)).getRoomRates()
                .get(0).getMemPrices().length);

        // The current favourite state is read first, so the test holds whichever way it starts;
        // two taps flip it and then restore it.
        boolean favourite = AssetEndpoints.isFavorite(standIn.server, LogIn.DEMO_MOBILE, 1);
        host.tap("collect_layout");
        assertEquals(!favourite, AssetEndpoints.isFavorite(standIn.server, LogIn.DEMO_MOBILE, 1));
        host.tap("collect_layout");
        assertEquals(favourite, AssetEndpoints.isFavorite(standIn.server, LogIn.DEMO_MOBILE, 1));
    }

    @Test
    public void bookPayingAtTheHotelForTwoGuestsThenOpenTheOrderAndCancelIt() {
        screens.openHotel(1);
        screens.bookRoom(0, 0);
        assertTrue(host.top() instanceof BookHotelAct);
        assertEquals("到付", host.text("book_call_btn"));
        screens.rooms(2);
        int price = price(0, 0);
        // Two rooms at the one-night price, shown in whole yuan; for example, 19900 fen gives
        // 39800 / 100 = "¥398". Integer division drops any fen.
        assertEquals("¥" + price * 2 / 100, host.text("total_price_tv"));

        screens.tapAfterPause("check_in_people_re");
        screens.addGuest("李四");
        assertEquals("李四", screens.rowText("list", 1, "tv_resident"));
        screens.pickGuests(1); // 张三, the booking's guest, is ticked already
        assertEquals("张三", guestName(0));
        assertEquals("李四", guestName(1));

        screens.tapAfterPause("book_remark_btn");
        host.type("hotel_other_requirements", "无烟房");
        host.tap("nav_right_btn");
        assertEquals("无烟房", host.text("book_remark_btn"));
        screens.tapAfterPause("book_time_btn");
        screens.pickDialogItem(0);
        // The button text minus its suffix is the hour, e.g. "14点以前" gives "14", which the server
        // must store as "14:00".
        String arrival = host.text("book_time_btn").replace("点以前", "");

        screens.tapAfterPause("total_price_re");
        // The price breakdown dialog must appear; it is dismissed so the booking tap reaches the
        // form.
        assertTrue(host.openDialog() != null);
        host.openDialog().dismiss();

        screens.tapAfterPause("btn_booking");
        assertTrue(host.top() instanceof OrderSucessAct);
        assertTrue(host.text("order_secret_info_text").contains("张三、李四"));
        JsonObject order = onlyOrder();
        // A pay-at-hotel booking is stored with status 299, the same value the refused-cancel test
        // expects to remain.
        assertEquals(299, order.get("status").getAsInt());
        // The stored total is in fen for both rooms, undivided.
        assertEquals(price * 2, order.get("total_price").getAsInt());
        JsonObject booked = order.getAsJsonObject("goods_info").getAsJsonObject("goods_inst_info");
        assertEquals("无烟房", booked.get("customerRemark").getAsString());
        assertEquals(arrival + ":00", booked.get("lastArriveTime").getAsString());

        // The success screen may show a dialog over it; it is dismissed only when present.
        if (host.openDialog() != null) {
            host.openDialog().dismiss();
        }
        screens.tapAfterPause("check_order_details");
        assertTrue(host.top() instanceof HotelOrderDetailAct);
        assertEquals("预订成功", host.text("hotelorder_tv_status"));
        assertEquals("标准大床房", host.text("hotel_order_detail_tv_room_type"));
        LinearLayout guests = (LinearLayout) host.view("hotelorder_ll_customer_name");
        assertEquals(2, guests.getChildCount());

        // 添加提醒: check-in is today, so the reminder starts at the next full hour
        long now = System.currentTimeMillis();
        host.tap("btn_add_event");
        // Robolectric's shadow content resolver records the calendar insert; its first statement's
        // DTSTART is the reminder start.
        long start = Shadows.shadowOf(host.top().getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsLong(CalendarContract.Events.DTSTART);
        assertTrue(start > now && start <= now + 3600000);

        host.tap("hotelorder_btn_cancel");
        assertEquals("该订单确认后可以取消，若取消订单，不另外收取费用", host.text("dialog_message"));
        host.tap("dialog_positive_button");
        assertEquals("订单已取消", host.latestToast());
        assertEquals("已取消", host.text("hotelorder_tv_status"));
        // The same order object read before cancelling now carries the cancelled status.
        assertEquals(OrderEndpoints.STATUS_CANCELLED, order.get("status").getAsInt());

        // the member centre's order list shows it
        host.launch(HomePageAct.class);
        // The r1 entry of the home page opens the member's order list, where the cancelled order
        // heads the list.
        host.tap("r1");
        assertEquals("广州珠江新城如家酒店", screens.rowText("lv_consumption", 0, "title"));
        assertEquals("已取消", screens.rowText("lv_consumption", 0, "tv_type"));
    }

    @Test
    public void bookingWithoutAGuestIsRefused() {
        screens.openHotel(1);
        screens.bookRoom(0, 0);
        screens.rooms(2);
        // With two rooms, the second guest row starts empty, which is what makes the booking
        // invalid.
        assertEquals("", guestName(1));
        screens.tapAfterPause("btn_booking");
        assertEquals("请填写入住人姓名", host.latestToast());
        assertTrue(host.top() instanceof BookHotelAct);
        // No order reaches the server when the form is refused.
        assertEquals(0, OrderEndpoints.orders(standIn.server).size());
    }

    /** Books the online rate with an invoice and submits; PayActivity opens on the new order. */
    private void bookOnlineWithInvoice() {
        screens.openHotel(1);
        screens.bookRoom(0, 1);
        assertEquals("在线支付", host.text("book_call_btn"));
        screens.tapAfterPause("book_need_btn");
        // The invoice title is chosen from the invoice list by its text, and the first address row
        // is taken via host.row(0, null).
        host.tap("title_button");
        screens.tapRowWithText("btw_invoice_list", "广州贝德信息科技有限公司");
        assertEquals("广州贝德信息科技有限公司", host.text("title_button"));
        host.tap("address_button");
        host.row(0, null);
        host.tap("submit_layout");
        assertTrue(host.top() instanceof BookHotelAct);
        assertEquals("广州贝德信息科技有限公司", host.text("book_need_btn"));
        // Once the invoice is set, the shown total is the rate's yuan price plus 10, matching the
        // 1000 fen added to the stored total below; e.g. 29900 fen shows "¥309".
        assertEquals("¥" + (price(0, 1) / 100 + 10), host.text("total_price_tv"));
        screens.tapAfterPause("btn_booking");
        assertTrue(host.top() instanceof PayActivity);
    }

    @Test
    public void bookOnlineWithAnInvoiceAndPaymentStopsAtTheUnpaidAnswer() {
        bookOnlineWithInvoice();
        JsonObject order = onlyOrder();
        assertEquals(OrderEndpoints.STATUS_UNPAID, order.get("status").getAsInt());
        assertEquals(price(0, 1) + 1000, order.get("total_price").getAsInt());
        // The pay screen shows yuan with two decimals, e.g. 30900 fen as "¥309.00".
        assertEquals(String.format("¥%.2f", (price(0, 1) + 1000) / 100f), host.text("tv_goods_price"));
        // With the paid flag off, paying opens the Alipay web page; backing out of it returns to
        // PayActivity with an error toast, and the order stays unpaid.
        host.tap("tv_pay");
        assertTrue(host.top() instanceof AlipayWapActivity);
        host.back();
        assertTrue(host.top() instanceof PayActivity);
        assertEquals("支付异常", host.latestToast());
        assertEquals(OrderEndpoints.STATUS_UNPAID, order.get("status").getAsInt());
    }

    @Test
    public void paidThroughAlipayTheOrderIsBooked() {
        // Switched on before booking so the tap on tv_pay succeeds; tearDown switches it back off.
        MobileSecurePayer.setPaidForTest(true);
        bookOnlineWithInvoice();
        host.tap("tv_pay");
        assertEquals("支付成功", host.latestToast());
        assertTrue(host.top() instanceof OrderSucessAct);
        // Alipay tells the server, which the stand-in can't: the test does
        OrderEndpoints.markPaid(standIn.server, onlyOrder());
        if (host.openDialog() != null) {
            host.openDialog().dismiss();
        }
        screens.tapAfterPause("check_order_details");
        assertEquals("预订成功", host.text("hotelorder_tv_status"));
        assertEquals("广州贝德信息科技有限公司", host.text("hotelorder_tv_invoice_title"));
        // A paid order hides its pay button.
        assertEquals(View.INVISIBLE, host.view("hotelorder_btn_pay").getVisibility());
    }

    @Test
    public void aCancelThePolicyRefusesLeavesTheOrderBooked() {
        screens.openHotel(1);
        screens.bookRoom(1, 0); // 标准双床房: cancel until 18:00 the day before check-in, with the first night kept
        screens.tapAfterPause("btn_booking");
        if (host.openDialog() != null) {
            host.openDialog().dismiss();
        }
        screens.tapAfterPause("check_order_details");
        host.tap("hotelorder_btn_cancel");
        // The cancel dialog quotes the first night's price in yuan, e.g. 25900 fen as 259.
        assertEquals("该订单确认后可以取消，若取消订单，将收取首日房费" + price(1, 0) / 100 + "元",
                host.text("dialog_message"));
        host.tap("dialog_positive_button");
        // The server refuses because the cancel deadline has passed; status, label and the
        // still-visible cancel button all show the order unchanged.
        assertTrue(host.latestToast().startsWith("已超过最晚取消时间"));
        assertEquals("预订成功", host.text("hotelorder_tv_status"));
        assertEquals(299, onlyOrder().get("status").getAsInt());
        assertEquals(View.VISIBLE, host.view("hotelorder_btn_cancel").getVisibility());
    }
}
