package com.beldevio.yh.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.lottery.activity.LotteryActivity;
import com.beldevio.yh.lottery.activity.LotteryAnnouncementDetailActivity;
import com.beldevio.yh.lottery.activity.LotteryBuyAgreementActivity;
import com.beldevio.yh.lottery.activity.LotteryMyDetailActivity;
import com.beldevio.yh.lottery.activity.LotteryPaySuccessActivity;
import com.beldevio.yh.lottery.activity.LotteryRules;
import com.beldevio.yh.lottery.activity.RelaNameActivity;
import com.beldevio.yh.lottery.activity.SetAlipayAccount;
import com.beldevio.yh.lottery.activity.TwoToneBallActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.AssetEndpoints;
import com.beldevio.yh.server.LotteryEndpoints;
import com.beldevio.yh.server.MemberEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.google.gson.JsonObject;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The two-colour-ball lottery. The program reaches LotteryActivity from a lottery order's detail
 * (再投一次), the draw detail and the pay-success screen; the demo account has one earlier ticket,
 * order 1 (issue 2016037, drawn). The stand-in's lottery clock starts on Tuesday 2016-03-29 10:00,
 * with issue 2016038 on sale (drawn at 21:15: 03 10 19 24 29 33 + 07).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LotteryTest {
    /**
     * Used for the real-name form; the test with a changed last digit expects such a number to be
     * refused.
     */
    private static final String ID_CARD = "440106199001011235";

    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AccountEndpoints.register(standIn.server);
        MemberEndpoints.register(standIn.server);
        OrderEndpoints.register(standIn.server);
        AssetEndpoints.register(standIn.server);
        LotteryEndpoints.register(standIn.server);
        // Login comes after the endpoints are registered, because it talks to them.
        LogIn.asDemoUser(host);
    }

    @Test
    public void anEarlierTicketIsBetAgainWithMoreNumbersPaidWithCoinsAndDrawn() {
        AccountEndpoints.account(standIn.server, LogIn.DEMO_MOBILE)
                .addProperty("pay_pwd_hash", AccountEndpoints.hash("123456"));
        host.launch(HomePageAct.class);
        host.tap("r1"); // 我的订单
        host.row(0, "lv_consumption");
        assertTrue(host.top() instanceof LotteryMyDetailActivity);
        assertEquals("双色球 第2016037期", host.text("issue_text"));
        assertEquals("已开奖", host.text("award_state_text"));
        // Betting again opens the picker with the earlier ticket's bet already on the slip.
        host.tap("rebet_button");

        assertTrue(host.top() instanceof LotteryActivity);
        assertEquals("第2016038期", host.text("football_issue"));
        assertEquals(1, rows("pour_displays"));
        // The test expects the slip to grow from one row to three across this pull-down and the
        // new pick.
        pullDown("swipe_refresh");
        pick(new int[] {1, 2, 3, 4, 5, 6}, 7);
        assertEquals(3, rows("pour_displays"));
        // Three bets at 2 yuan each make 6 yuan.
        assertEquals("共 6 元，立即支付", host.text("pay"));
        host.tap("football_agreement");
        assertTrue(host.top() instanceof LotteryBuyAgreementActivity);
        host.back();
        tapPay();
        assertTrue(host.top() instanceof RelaNameActivity);
        // The real-name form is shown again on the next pay tap with the name filled in from the
        // account, since nothing was submitted.
        host.back(); // leaving without submitting saves nothing
        assertTrue(host.top() instanceof LotteryActivity);
        assertEquals(3, rows("pour_displays"));
        tapPay();
        assertTrue(host.top() instanceof RelaNameActivity);
        assertEquals("张三", host.text("rela_name_input"));
        host.type("rela_id_card_input", ID_CARD);
        host.tap("submit_button");
        // After the real-name details are saved, the next pay tap places order 2 and opens the
        // cashier.
        tapPay();

        assertTrue(host.describe(), host.top() instanceof PayActivity);
        host.type("et_btw", "120"); // 6 yuan
        host.tap("tv_pay");
        for (char digit : "123456".toCharArray()) {
            host.tap("tv_key_" + digit);
        }
        host.tap("btn_confirm");
        assertTrue(host.describe(), host.top() instanceof LotteryPaySuccessActivity);
        // 1000 coins less the 120 paid leaves 880.
        assertEquals(880, AccountEndpoints.balance(AccountEndpoints.account(standIn.server, LogIn.DEMO_MOBILE)));
        JsonObject info = OrderEndpoints.order(standIn.server, "2").getAsJsonObject("goods_info")
                .getAsJsonObject("goods_inst_info");
        assertEquals(ID_CARD, info.get("id_card").getAsString());
        assertTrue(info.get("code").getAsString().contains("722261118030|50_1"));
        assertTrue(info.get("code").getAsString().contains("605040302010|70_1"));

        host.tap("back_button");
        assertTrue(host.top() instanceof LotteryMyDetailActivity);
        assertEquals("双色球 第2016038期", host.text("issue_text"));
        assertEquals("出票成功", host.text("status_text"));
        assertEquals("未开奖", host.text("award_state_text"));
        // Three rows on the slip, multiple left at 1.
        assertEquals("3注，倍投1倍", host.text("times_text"));

        // after tonight's draw: 03 and the blue 07 win at least 5 yuan
        LotteryEndpoints.setClock(standIn.server, "2016-03-29 22:00:00");
        // Back twice leaves the detail and the order list; the order list is then reopened so it
        // is fetched again after the clock change.
        host.back(); // the orders
        host.back();
        assertTrue(host.top() instanceof HomePageAct);
        host.tap("r1");
        host.row(0, "lv_consumption");
        assertEquals("双色球 第2016038期", host.text("issue_text"));
        assertEquals("已开奖", host.text("award_state_text"));
        assertEquals(View.VISIBLE, host.view("award_amount_text").getVisibility());
    }

    @Test
    public void drawResultsAndOneDraw() {
        host.launch(LotteryActivity.class);
        tab("开奖公告");
        // Issue 2016038 is drawn tonight: the list ends at 2016037.
        assertEquals(8, rows("announcement_list"));
        host.row(0, "announcement_list");
        assertTrue(host.top() instanceof LotteryAnnouncementDetailActivity);
        assertEquals("双色球2016037期", host.text("issue"));
        assertEquals("02", host.text("red_ball1"));
        assertEquals("12", host.text("blue_ball"));
        assertEquals("19345678元", host.text("total_amount"));
        // The detail's bet button leads back to the picker.
        host.tap("detail_building_btn");
        assertTrue(host.top() instanceof LotteryActivity);
    }

    @Test
    public void myTicketAndItsDetail() {
        host.launch(LotteryActivity.class);
        // Seven reds with one blue give C(7,6) = 7 bets, so 14 yuan.
        pick(new int[] {1, 2, 3, 4, 5, 6, 7}, 8);
        buy();
        host.back();
        tab("我的彩票");
        // Two rows: the demo account's earlier ticket and this unpaid one.
        assertEquals(2, rows("my_prize_list"));
        host.row(0, "my_prize_list");
        assertTrue(host.top() instanceof LotteryMyDetailActivity);
        assertEquals("双色球 第2016038期", host.text("issue_text"));
        assertEquals("待支付", host.text("status_text"));
        assertEquals("未开奖", host.text("award_state_text"));
        assertEquals("14元", host.text("money_text"));
        assertEquals("7注，倍投1倍", host.text("times_text"));
        // An unpaid order shows its pay button.
        assertEquals(View.VISIBLE, host.view("pay_button").getVisibility());
        host.tap("rebet_button");
        assertTrue(host.top() instanceof LotteryActivity);
        assertEquals("共 14 元，立即支付", host.text("pay"));
    }

    @Test
    public void prizeIsCheckedAgainstTheDraw() {
        host.launch(LotteryActivity.class);
        // 5 of the drawn reds plus 01 and 02, and the drawn blue: two bets of 5+1 (3000 yuan) and
        // five of 4+1 (200 yuan), twice over.
        pick(new int[] {1, 2, 3, 10, 19, 24, 29}, 7);
        host.tap("multiple_plus");
        buy();
        OrderEndpoints.markPaid(standIn.server, OrderEndpoints.order(standIn.server, "2"));
        LotteryEndpoints.setClock(standIn.server, "2016-03-29 22:00:00");
        host.back();
        tab("我的彩票");

        // A prize and no Alipay account: the notice leads to setting one.
        host.tap("tv_update");
        assertTrue(host.top() instanceof SetAlipayAccount);
        host.type("alipay_account_input", "13800138000");
        host.tap("submit_button");
        host.tap("button_confirm");
        assertEquals("13800138000", AccountEndpoints.account(standIn.server, LogIn.DEMO_MOBILE)
                .getAsJsonObject("user_info").get("alipay_account").getAsString());

        host.row(0, "my_prize_list");
        assertEquals("出票成功", host.text("status_text"));
        assertEquals("已开奖", host.text("award_state_text"));
        assertEquals("14000元", host.text("award_amount_text"));
    }

    @Test
    public void pickerKeepsTheBallCountRules() {
        host.launch(LotteryActivity.class);
        host.tap("football_rules_help");
        tapBalls("red_pool_grid", 1, 2, 3, 4, 5);
        tapBalls("blue_pool_gridw", 7);
        // Five reds are one short of six, and the bottom button shows what is missing instead of
        // adding the bet.
        assertEquals("您还需要选择1个红球", host.text("bottom_button"));
        host.tap("bottom_button");
        // The short pick stays on the picker.
        assertTrue(host.top() instanceof TwoToneBallActivity);
        tapBalls("red_pool_grid", 6);
        host.tap("bottom_button");
        assertEquals(1, rows("pour_displays"));

        // edit the bet: a 7th red and a 2nd blue make 14 bets
        host.row(0, "pour_displays");
        tapBalls("red_pool_grid", 9);
        tapBalls("blue_pool_gridw", 8);
        // Seven reds and two blues give C(7,6) × 2 = 14 bets, 28 yuan.
        assertEquals("共 14 注 28 元，下一步", host.text("bottom_button"));
        // Tapping 7 and 8 again deselects both blues, leaving none.
        tapBalls("blue_pool_gridw", 7, 8);
        assertEquals("您还需要选择1个蓝球", host.text("bottom_button"));
        host.tap("random_button");
        assertEquals("共 1 注 2 元，下一步", host.text("bottom_button"));
        // Leaving the editor without confirming keeps the one bet already on the slip.
        host.back();
        assertEquals(1, rows("pour_displays"));
    }

    @Test
    public void shakingPicksARandomBet() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added to the shadow sensor manager before launch, so the screen can
        // register for it when it starts.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        host.launch(LotteryActivity.class);
        host.tap("football_rules_help");
        assertEquals("至少选择6个红球+1个蓝球", host.text("bottom_button"));
        // Two readings far apart count as a shake; the picker then fills one random bet.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {19f, 12f, -9.8f}).build());
        host.settle();
        assertEquals("共 1 注 2 元，下一步", host.text("bottom_button"));
    }

    @Test
    public void multipleAndPeriodsSetTheBetAmount() {
        host.launch(LotteryActivity.class);
        pick(new int[] {1, 2, 3, 4, 5, 6, 7}, 8);
        assertEquals("共 14 元，立即支付", host.text("pay"));
        // The multiple cannot go below 1.
        host.tap("multiple_minus");
        assertEquals("1", host.text("multiple_text"));
        host.tap("multiple_plus");
        host.tap("cash_times_plus");
        host.tap("cash_times_plus");
        // 7 bets x 2 yuan x 2 times x 3 periods
        assertEquals("共 84 元，立即支付", host.text("pay"));
        buy();
        JsonObject order = OrderEndpoints.order(standIn.server, "2");
        assertEquals(8400, order.get("total_price").getAsInt());
        JsonObject info = order.getAsJsonObject("goods_info").getAsJsonObject("goods_inst_info");
        assertEquals(2, info.get("times_count").getAsInt());
        assertEquals(3, info.get("issue_count").getAsInt());

        host.back();
        // Taps past the limit show the multiple capped at 50 and the periods at 100.
        for (int i = 0; i < 60; i++) {
            host.tap("multiple_plus");
        }
        assertEquals("50", host.text("multiple_text"));
        for (int i = 0; i < 120; i++) {
            host.tap("cash_times_plus");
        }
        assertEquals("100", host.text("cash_times_text"));
    }

    @Test
    public void rulesTermsAndIdCardAreChecked() {
        host.launch(LotteryActivity.class);
        host.tap("navigation_bar_rules");
        assertTrue(host.top() instanceof LotteryRules);
        host.back();
        pick(new int[] {1, 2, 3, 4, 5, 6}, 7);
        tapPay();
        // This number differs from ID_CARD only in the last digit and is refused with a toast.
        host.type("rela_id_card_input", "440106199001011234");
        host.tap("submit_button");
        tapPay();
        assertEquals("身份证号码不正确", host.latestToast());
        // Unticking the agreement makes the next pay tap refuse with a toast.
        host.tap("football_agreement_check");
        tapPay();
        assertEquals("您没有同意购彩协议", host.latestToast());
        assertTrue(host.top() instanceof LotteryActivity);
        // Only the demo account's earlier order exists: none of the refused taps placed one.
        assertEquals(1, OrderEndpoints.orders(standIn.server).size());
    }

    /** Opens the picker, taps the balls and confirms the bet. */
    private void pick(int[] reds, int... blues) {
        host.tap("football_rules_help");
        tapBalls("red_pool_grid", reds);
        tapBalls("blue_pool_gridw", blues);
        host.tap("bottom_button");
    }

    /** Pays the slip: real-name details on the first purchase, then the order and the cashier. */
    private void buy() {
        tapPay();
        // The real-name form only shows while the account has no ID card saved, so later purchases
        // go straight to the cashier.
        if (host.top() instanceof RelaNameActivity) {
            host.type("rela_id_card_input", ID_CARD);
            host.tap("submit_button");
            tapPay();
        }
        assertTrue(host.describe(), host.top() instanceof PayActivity);
    }

    /** The pay button drops a second tap within 800 ms (of real time), as a hurried finger's. */
    private void tapPay() {
        // Waits 850 ms, just past the 800 ms guard, so this tap is not dropped as a repeat.
        host.waitFor(850);
        host.tap("pay");
    }

    private void tapBalls(String grid, int... numbers) {
        for (int n : numbers) {
            // Ball n is grid cell n - 1.
            host.row(n - 1, grid);
        }
    }

    private int rows(String list) {
        ListView listView = (ListView) host.view(list);
        // The adapter count includes header and footer views, which are not bets or results, so
        // they are subtracted.
        return listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    private void tab(String label) {
        ViewGroup tabs = (ViewGroup) host.view("lottery_main_tab_indicator");
        // Clicks every tab whose label matches exactly; a label that matches no tab clicks
        // nothing, and the test fails on a later assertion.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof TextView && label.equals(((TextView) tab).getText().toString())) {
                tab.performClick();
            }
        }
        host.settle();
    }

    /** A finger dragging down the view, then the refresh delay. */
    private void pullDown(String id) {
        // Drags 600 pixels down from near the top at x = 100, then waits 2.5 s for the refresh to
        // finish.
        host.drag(id, 100, 10, 100, 610);
        host.waitFor(2500);
    }
}
