/*
 * Covers a scenic order after booking. For an on-site order it checks ScenicOrderDetailAct's
 * fields and its calendar, call, map and cancel actions. Online orders are paid through
 * PayActivity with coins and a pay password. Bookings run through ScenicSteps, and
 * bookAndOpenAnOnlineOrder leaves the cashier unpaid, then launches the order screen directly by
 * order_id. The account is looked up on the rule's server by LogIn.DEMO_MOBILE and given a pay
 * password hash before paying. Balances and bill lines are read back from the server's JSON
 * objects, which the test also edits to change an order's total during payment.
 */
package com.beldevio.yh.travel.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.db.model.CalendarEvent;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.personal.activity.AlipayWapActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.AssetEndpoints;
import com.beldevio.yh.server.ScenicEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.LocationMapAct;
import com.beldevio.yh.travel.ScenicOrderDetailAct;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** A scenic order's screen: its travellers and status; calendar, call, map, cancel and pay. */
@RunWith(RobolectricTestRunner.class)
public class ScenicOrderTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Test
    public void anOnSiteOrderIsShownAddedToTheCalendarAndCancelled() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        steps.openBooking("长隆欢乐世界", "成人票（景区现付）");
        Calendar day = ScenicSteps.inDays(3);
        steps.pickDay(day);
        host.tap("book_ticket_plus_btn");
        steps.tapAfterPause("book_ticket_order_btn");
        host.tap("dialog_left_button"); // not now: the success screen offers the calendar
        host.tap("detailButton");

        assertEquals(ScenicOrderDetailAct.class, host.top().getClass());
        assertEquals("预订成功", host.text("statusTextView"));
        assertEquals("长隆欢乐世界", host.text("sceneryNameTextView"));
        assertEquals("成人票（景区现付）", host.text("goodsNameTextView"));
        assertEquals(ScenicSteps.format(day), host.text("effectDateTextView"));
        // Two tickets at 250 give ￥500; payButton is INVISIBLE because this on-site order shows
        // nothing to pay.
        assertEquals("2", host.text("amountTextView"));
        assertEquals("￥500", host.text("totalPriceTextView"));
        assertEquals("景点到付", host.text("payTypeTextView"));
        assertEquals("张三", host.text("contactNameTextView"));
        assertEquals(View.INVISIBLE, host.view("payButton").getVisibility());
        // Read as an int for the calendar lookup; the online tests read the same field as a string
        // for the intent extra.
        int orderId = steps.orders().get(0).get("order_id").getAsInt();

        host.tap("calendarButton");
        // Confirms the first choice offered; a calendar event is then stored under this order's id
        // and the remind row is GONE.
        steps.choose(0);
        assertNotNull(CalendarEvent.getByOrderId(orderId));
        assertEquals(View.GONE, host.view("remindLayout").getVisibility());

        host.tap("callButton");
        steps.choose(0);
        // The most recent intent sent outside the app is the call, with the spot's phone number as
        // a tel: URI.
        Intent call = host.outsideIntents().get(host.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:020-84783838", call.getDataString());

        host.tap("mapButton");
        steps.choose(0);
        assertEquals(LocationMapAct.class, host.top().getClass());
        host.back();

        host.tap("cancelButton");
        steps.choose(0);
        assertEquals("取消成功", host.latestToast());
        assertEquals("已取消", host.text("statusTextView"));
        // After the cancel is confirmed, the cancel button turns INVISIBLE.
        assertEquals(View.INVISIBLE, host.view("cancelButton").getVisibility());
        // the two tickets are back in the day's stock
        assertEquals(4, ScenicEndpoints.remaining(steps.policy("100201"), ScenicSteps.format(day)));
    }

    /**
     * Paying an unpaid order from its screen: a sum that no longer matches the order is refused;
     * coins with a cash part still due take nothing until the cash is paid, so cancelling the
     * order leaves the coins as they were.
     */
    @Test
    public void anUnpaidOnlineOrderIsPaidInPartThenCancelledAndTheCoinsStay() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        JsonObject account = AccountEndpoints.account(standIn.server, LogIn.DEMO_MOBILE);
        // A pay password of 123456, stored as its hash; payWithCoins types the same digits on the
        // keypad.
        account.addProperty("pay_pwd_hash", AccountEndpoints.hash("123456"));
        JsonObject order = bookAndOpenAnOnlineOrder(steps);
        String orderId = order.get("order_id").getAsString();

        assertEquals("待支付", host.text("statusTextView"));
        assertEquals("在线支付", host.text("payTypeTextView"));
        assertTrue(host.view("payButton").getVisibility() == View.VISIBLE);
        steps.tapAfterPause("payButton");
        assertEquals(PayActivity.class, host.top().getClass());
        // The cashier receives order_id as an int, although the order screen was opened with it as
        // a string.
        assertEquals(Integer.parseInt(orderId), host.top().getIntent().getIntExtra("order_id", 0));

        // the order's total changes on the server after the cashier showed it
        order.addProperty("total_price", 16000);
        // The cashier still shows the earlier total, so the payment is refused as not matching the
        // order.
        payWithCoins("100");
        assertEquals("支付金额与订单金额不符", host.latestToast());
        host.back();
        steps.tapAfterPause("payButton");
        // Reopened, the cashier shows the new total of 16000 fen as ¥160.00.
        assertEquals("¥160.00", host.text("tv_goods_price"));
        payWithCoins("100"); // 5 yuan, and 155 yuan through Alipay, which stays unpaid
        // The cash part opens the Alipay web page, and backing out of it leaves that part unpaid.
        assertTrue(host.top() instanceof AlipayWapActivity);
        host.back();
        assertEquals("支付异常", host.latestToast());
        // The balance is still 1000: the 100 coins typed were not taken.
        assertEquals(1000, AccountEndpoints.balance(account));
        host.back();

        host.tap("cancelButton");
        steps.choose(0);
        assertEquals("已取消", host.text("statusTextView"));
        // Cancelling the unpaid order leaves the balance unchanged at 1000.
        assertEquals(1000, AccountEndpoints.balance(account));
    }

    /** An order paid wholly with coins and then cancelled gives its coins back, with a bill line. */
    @Test
    public void aPaidOrderCancelledGivesItsCoinsBack() {
        ScenicSteps steps = new ScenicSteps(host, standIn.server);
        JsonObject account = AccountEndpoints.account(standIn.server, LogIn.DEMO_MOBILE);
        account.addProperty("pay_pwd_hash", AccountEndpoints.hash("123456"));
        // 1000 coins to start plus 3000 makes a balance of 4000.
        AccountEndpoints.addCoins(account, 3000);
        JsonObject order = bookAndOpenAnOnlineOrder(steps);
        steps.tapAfterPause("payButton");
        // The 3000 coins cover the whole order, so the balance drops from 4000 to 1000.
        payWithCoins("3000");
        assertEquals(1000, AccountEndpoints.balance(account));

        // Launches the order screen again by id to reach its cancel button after paying.
        openOrder(order.get("order_id").getAsString());
        host.tap("cancelButton");
        steps.choose(0);
        assertEquals("已取消", host.text("statusTextView"));
        // Cancelling returns the 3000 coins: 1000 + 3000 = 4000.
        assertEquals(4000, AccountEndpoints.balance(account));
        JsonArray bill = AssetEndpoints.member(standIn.server, LogIn.DEMO_MOBILE).getAsJsonArray("bill");
        // The refund is the last bill line, of type 退款, for 3000 coins.
        JsonObject refund = bill.get(bill.size() - 1).getAsJsonObject();
        assertEquals("退款", refund.get("bill_type").getAsString());
        assertEquals(3000, refund.get("btw_point").getAsInt());
    }

    /** Books a 广州塔 ticket to be paid online for tomorrow and opens the order's screen. */
    private JsonObject bookAndOpenAnOnlineOrder(ScenicSteps steps) {
        steps.openBooking("广州塔", "塔顶观光成人票");
        steps.pickDay(ScenicSteps.inDays(1));
        steps.tapAfterPause("book_ticket_order_btn");
        // Backs out of the cashier without paying, so the order stays unpaid for the test to pay
        // or cancel.
        host.back();
        JsonObject order = steps.orders().get(0);
        openOrder(order.get("order_id").getAsString());
        return order;
    }

    private void openOrder(String orderId) {
        // Passes order_id as a String extra.
        host.launch(ScenicOrderDetailAct.class, new Intent(RuntimeEnvironment.getApplication(),
                ScenicOrderDetailAct.class).putExtra("order_id", orderId));
    }

    /** On the cashier: coins toward the order, then the pay password. */
    private void payWithCoins(String coins) {
        // Coins go into et_btw before pay is tapped. The password is then entered on the keypad
        // one digit at a time, tv_key_1 through tv_key_6, and confirmed.
        host.type("et_btw", coins);
        host.tap("tv_pay");
        for (char digit : "123456".toCharArray()) {
            host.tap("tv_key_" + digit);
        }
        host.tap("btn_confirm");
    }
}
