/*
 * Books scenic tickets end to end through ScenicSteps: open a spot's ticket type, pick a day on
 * the calendar, set the count and travellers, and tap the order button. Each test checks both the
 * screen reached and the order the server recorded, read back through steps.orders() and
 * ScenicEndpoints' per-day stock. On-site tickets end on ScenicOrderSucessAct and online tickets
 * go to PayActivity. MobileSecurePayer.setPaidForTest switches the payment outcome, so the test
 * that sets it resets it in finally and later tests pay nothing.
 */
package com.beldevio.yh.travel.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.server.HotelOrderEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.server.ScenicEndpoints;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.utils.alipay.MobileSecurePayer;
import com.beldevio.yh.travel.BookTicketAct;
import com.beldevio.yh.travel.OrderSucessAct;
import com.beldevio.yh.travel.ScenicOrderSucessAct;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Buying scenic tickets: date with its stock, count, travellers, paid on site or online. */
@RunWith(RobolectricTestRunner.class)
public class BookTicketTest {
    /**
     * JUnit creates the class anew for each test method, so each test gets its own rule instance.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * ScenicSteps and the test's own taps share this host, so both act on the same activity stack.
     */
    private final AppHost host = new AppHost();

    @Test
    public void twoTicketsPaidOnSiteForADayTakeThemFromThatDaysStock() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        steps.openBooking("长隆欢乐世界", "成人票（景区现付）");
        assertEquals(BookTicketAct.class, host.top().getClass());
        // The same Calendar is formatted for every check, so the date text, the success screen and
        // the stock lookup all compare the same string.
        Calendar day = ScenicSteps.inDays(3);
        steps.pickDay(day);
        assertEquals(ScenicSteps.format(day), host.text("book_ticket_date_text"));
        // One tap on plus makes the count 2. At 250 each the button reads 500, which the order
        // stores in fen as total_price 50000.
        host.tap("book_ticket_plus_btn");
        assertEquals("2张", host.text("book_ticket_ticket_count_button"));
        assertEquals("￥500元预订  (景区现付)", host.text("book_ticket_order_btn"));
        steps.tapAfterPause("book_ticket_order_btn");

        assertEquals(ScenicOrderSucessAct.class, host.top().getClass());
        assertEquals("共2张", host.text("itemCountTextView"));
        assertEquals("¥500", host.text("appTextView"));
        assertEquals(ScenicSteps.format(day), host.text("itemDateTextView"));
        JsonObject order = steps.orders().get(0);
        assertEquals(299, order.get("status").getAsInt());
        assertEquals(50000, order.get("total_price").getAsInt());
        // Two tickets taken from that day's stock of 4 for policy 100201 leave 4 − 2 = 2.
        assertEquals(2, ScenicEndpoints.remaining(steps.policy("100201"), ScenicSteps.format(day)));
    }

    @Test
    public void anOnlinePurchaseStopsAtThePaymentUnpaid() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        steps.openBooking("广州塔", "塔顶观光成人票");
        steps.pickDay(ScenicSteps.inDays(1));
        steps.tapAfterPause("book_ticket_order_btn");

        assertEquals(PayActivity.class, host.top().getClass());
        JsonObject order = steps.orders().get(0);
        // The cashier opens for the order just created; its intent carries the server's order_id
        // as an int extra.
        assertEquals(order.get("order_id").getAsInt(), host.top().getIntent().getIntExtra("order_id", 0));
        assertEquals(OrderEndpoints.STATUS_UNPAID, order.get("status").getAsInt());
        host.back();
        // not paid: the booking stays open and offers to pay the order it made
        assertEquals(BookTicketAct.class, host.top().getClass());
        // The button now reads 支付 and the server still holds just one order, so going back created
        // no second order.
        assertEquals("支付", host.text("book_ticket_order_btn"));
        assertEquals(1, steps.orders().size());
    }

    @Test
    public void anOnlinePurchasePaidEndsOnTheOrderSuccessScreen() {
        // A static switch; it is set before any booking so that the pay tap below succeeds.
        MobileSecurePayer.setPaidForTest(true);
        try {
            ScenicSteps steps = new ScenicSteps(host, standIn.server);
            // The success screen loads hotels near the spot, so their endpoints are needed as well
            // as the scenic ones.
            HotelOrderEndpoints.register(standIn.server); // the hotels near the spot
            steps.openBooking("广州塔", "塔顶观光成人票");
            steps.pickDay(ScenicSteps.inDays(1));
            steps.tapAfterPause("book_ticket_order_btn");
            host.tap("tv_pay");
            assertEquals(OrderSucessAct.class, host.top().getClass());
            assertEquals(steps.orders().get(0).get("order_id").getAsString(),
                    host.top().getIntent().getStringExtra("order_id"));
            assertEquals("", host.text("old_price_view")); // a nearby hotel: no made-up original price
        } finally {
            MobileSecurePayer.setPaidForTest(false);
        }
    }

    @Test
    public void aDayWithoutTicketsLeftIsRefused() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        Calendar day = ScenicSteps.inDays(2);
        // Takes the whole stock of 4 for that day before the booking screen opens, so picking that
        // day is refused.
        ScenicEndpoints.take(steps.policy("100201"), ScenicSteps.format(day), 4);
        steps.openBooking("长隆欢乐世界", "成人票（景区现付）");
        steps.pickDay(day);
        assertEquals("您选择的日期暂时不能预订景点门票", host.latestToast());
        // The refused day is not kept as the chosen date.
        assertEquals("", host.text("book_ticket_date_text"));
        // Closes the calendar, which stays open after the refusal, before trying to order.
        steps.closeCalendar();
        steps.tapAfterPause("book_ticket_order_btn");
        // Ordering without a day is stopped with a toast, and no order reaches the server.
        assertEquals("请选择游玩日期", host.latestToast());
        assertTrue(steps.orders().isEmpty());
    }

    /** Types a traveller's name, phone and ID number into the form at that row. */
    private void traveller(int row, String name, String phone, String idCard) {
        // Each ticket has its own form as a child of the container, so the row is the ticket's
        // index. Fields are looked up inside that form by id name, because every form reuses the
        // same ids.
        View form = ((LinearLayout) host.view("book_ticket_traveller_container")).getChildAt(row);
        ((EditText) form.findViewById(host.idOf("traveller_name"))).setText(name);
        ((EditText) form.findViewById(host.idOf("traveller_mobile"))).setText(phone);
        ((EditText) form.findViewById(host.idOf("traveller_id_card"))).setText(idCard);
    }

    @Test
    public void aRealNameTicketNeedsEachTravellersIdNumber() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        steps.openBooking("长隆欢乐世界", "实名制成人票");
        steps.pickDay(ScenicSteps.inDays(5));
        host.tap("book_ticket_plus_btn");
        // one form per ticket
        assertEquals(2, ((LinearLayout) host.view("book_ticket_traveller_container")).getChildCount());
        // Fills the separate ID field outside the per-traveller forms as well.
        host.type("book_ticket_traveller_id_edit", "440106199001011235");
        traveller(0, "张三", "13800138000", "440106199001011235");
        traveller(1, "李四", "13900139000", "");
        // The second traveller has no ID number, so the order is refused with a toast and nothing
        // is sent.
        steps.tapAfterPause("book_ticket_order_btn");
        assertEquals("请填写游客身份证号", host.latestToast());
        assertTrue(steps.orders().isEmpty());

        traveller(1, "李四", "13900139000", "440106198503124569");
        steps.tapAfterPause("book_ticket_order_btn");
        assertEquals(ScenicOrderSucessAct.class, host.top().getClass());
        // Travellers reach the server under goods_info.goods_inst_info.extra.plays, one entry per
        // form in form order, so index 1 is the second form.
        JsonArray plays = steps.orders().get(0).getAsJsonObject("goods_info").getAsJsonObject("goods_inst_info")
                .getAsJsonObject("extra").getAsJsonArray("plays");
        assertEquals(2, plays.size());
        assertEquals("李四", plays.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals("440106198503124569", plays.get(1).getAsJsonObject().get("idCard").getAsString());
    }
}
