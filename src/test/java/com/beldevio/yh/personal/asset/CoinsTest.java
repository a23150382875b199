/*
 * Checks the coin screens against the server's asset, order and account data: the member centre's
 * balance and bill, exchanging a partner merchant's points for coins, binding an unbound merchant
 * through its web sign-in, and a recharge order left unpaid. The demo user's balance reads 1000 at
 * the start of the tests that check it, so each balance asserted is 1000 plus what the test added.
 * AssetScreens supplies the taps and list reads that AppHost lacks.
 */
package com.beldevio.yh.personal.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.local.activity.TelChargeActivity;
import com.beldevio.yh.personal.activity.AlipayWapActivity;
import com.beldevio.yh.personal.activity.MyBtwActivity;
import com.beldevio.yh.personal.activity.MyProfileCenterActivity;
import com.beldevio.yh.personal.activity.ThirdPartyDoBindAct;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.AssetEndpoints;
import com.beldevio.yh.server.LocalEndpoints;
import com.beldevio.yh.server.MemberEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coins: balance and bill, exchanging partner points (and binding a partner), recharge. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Before
    public void logIn() {
        // All five route sets are registered before the login, whichever screens a test then
        // opens.
        AccountEndpoints.register(standIn.server);
        MemberEndpoints.register(standIn.server);
        OrderEndpoints.register(standIn.server);
        AssetEndpoints.register(standIn.server);
        LocalEndpoints.register(standIn.server);
        LogIn.asDemoUser(host);
    }

    /** The member centre's coin entry opens the hub on its coin tab. */
    private void openCoins() {
        host.launch(HomePageAct.class);
        host.tap("my_profilev");
        // The balance counts up from a lower figure, so reading it before a second has passed
        // would catch a value in between.
        host.waitFor(1000); // the balance counts up
        assertTrue(host.top() instanceof MyProfileCenterActivity);
    }

    @Test
    public void coinsShowTheBalanceAndTheBillNewestFirst() {
        openCoins();
        assertEquals("优享积分", host.text("toolbar_title_tv"));
        assertEquals("1000", host.text("coinCountView"));
        // Four bill rows, newest first: row 0 is a gain of 300 and row 1 a spending of 100.
        assertEquals(4, AssetScreens.rowCount(host, "stickyHeader"));
        assertEquals("汉庭华住会积分兑换", AssetScreens.rowText(host, "stickyHeader", 0, "title"));
        assertEquals("获得300悦惠币", AssetScreens.rowText(host, "stickyHeader", 0, "points"));
        assertEquals("消费100悦惠币", AssetScreens.rowText(host, "stickyHeader", 1, "points"));
    }

    /** The mall's top-up screen → 我的悦惠币 → 兑换: the merchants show under the title bar. */
    private void openExchange() {
        host.launch(TelChargeActivity.class);
        host.tap("mybtw_txt");
        // action_text switches the coin screen to exchange mode, and after the switch it reads 充值.
        host.tap("action_text");
        assertEquals("充值", host.text("action_text"));
        // A positive height shows the merchant cards are laid out under the title bar.
        assertTrue(host.view("merchant_card_layout").getHeight() > 0);
    }

    @Test
    public void exchangeTakesAWholeMultipleWithinTheMerchantsPointsAndWritesTheBill() {
        openExchange();
        AssetScreens.tapItem(host, "merchant_card_layout", 0); // 如家会员: 2500 points, 10 for a coin
        // The field starts with all 2500 points, and at 10 points a coin that shows as 250.
        assertEquals("2500", host.text("exchange_point_input"));
        assertEquals("250", host.text("exchange_btw_value"));
        host.type("exchange_point_input", "3000");
        host.tap("exchange_confirm_button");
        assertEquals("可兑换积分不足", host.latestToast());
        host.type("exchange_point_input", "1005");
        host.tap("exchange_confirm_button");
        assertEquals("兑换数量须为10的整数倍", host.latestToast());
        // 1005 is rounded down to the nearest multiple of 10, 1000, worth 100 coins.
        assertEquals("1000", host.text("exchange_point_input"));
        assertEquals("100", host.text("exchange_btw_value"));
        host.tap("exchange_confirm_button");

        assertEquals("兑换成功，获得100悦惠币", host.latestToast());
        // After the exchange the field refills with the merchant's remaining 1500 points, matching
        // the server's record.
        assertEquals("1500", host.text("exchange_point_input"));
        JsonObject own = AssetEndpoints.member(standIn.server, LogIn.DEMO_MOBILE).getAsJsonObject("merchants")
                .getAsJsonObject("1");
        assertEquals(1500, own.get("point").getAsInt());

        openCoins();
        // 1000 + 100 = 1100, and the exchange is now the newest bill row.
        assertEquals("1100", host.text("coinCountView"));
        assertEquals("如家会员积分兑换", AssetScreens.rowText(host, "stickyHeader", 0, "title"));
        assertEquals("获得100悦惠币", AssetScreens.rowText(host, "stickyHeader", 0, "points"));
    }

    @Test
    public void anUnboundMerchantIsBoundThroughThePartnerSignIn() throws Exception {
        openExchange();
        AssetScreens.tapItem(host, "merchant_card_layout", 2); // 7天会, not bound
        assertTrue(host.top() instanceof ThirdPartyDoBindAct);

        // the web view's part: load the partner's page, which redirects with a code
        WebView web = (WebView) host.view("thirdparty_page");
        // Robolectric's web view only records the URL it was asked to load, so the test fetches
        // that page itself, without following the redirect, to read the code.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        String redirect = page.getHeaderField("Location");
        assertTrue(redirect.startsWith("https://m.app.example/thirdparty/callback?code="));
        // The redirect is handed to the web view's client as if the page had navigated there,
        // which brings up the confirm dialog.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        host.settle();

        Dialog dialog = host.openDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(host.top() instanceof MyBtwActivity);
        AssetScreens.tapItem(host, "merchant_card_layout", 2);
        assertEquals("1200", host.text("exchange_point_input"));
    }

    @Test
    public void rechargeOrdersTheGoodsAndStopsAtTheUnpaidAnswer() {
        host.launch(MyBtwActivity.class);
        // Row 1 reads 500 coins for ¥49.0, which the order stores in cents as 4900.
        assertEquals("500悦惠币  ¥49.0", AssetScreens.rowText(host, "recharge_goods_list", 1, null));
        host.row(1, "recharge_goods_list");
        assertTrue(host.top() instanceof AlipayWapActivity);
        // Backing out of the payment screen without paying returns to the coin screen with a
        // not-paid toast.
        host.tap("bar_button_back_container");

        assertTrue(host.top() instanceof MyBtwActivity);
        assertEquals("充值未完成支付", host.latestToast());
        JsonObject order = null;
        // The loop keeps the last order in the map's iteration order as the one to check.
        for (java.util.Map.Entry<String, JsonElement> e : OrderEndpoints.orders(standIn.server).entrySet()) {
            order = e.getValue().getAsJsonObject();
        }
        assertEquals(AssetEndpoints.GOODS_TYPE_RECHARGE, order.get("goods_type").getAsInt());
        assertEquals(4900, order.get("total_price").getAsInt());
        assertEquals(OrderEndpoints.STATUS_UNPAID, order.get("status").getAsInt());
        // The coin balance stays at 1000, since nothing was paid.
        assertEquals(1000, AccountEndpoints.balance(AccountEndpoints.account(standIn.server, LogIn.DEMO_MOBILE)));
    }
}
