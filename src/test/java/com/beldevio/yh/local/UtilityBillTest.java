package com.beldevio.yh.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.common.exvolley.utils.NukeDNS;
import com.beldevio.yh.common.model.city.CityEntity;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.local.activity.BillingPageActivity;
import com.beldevio.yh.local.activity.LocalServiceActivity;
import com.beldevio.yh.local.activity.PaymentConfirmPageActivity;
import com.beldevio.yh.local.activity.SdmPayAgreementActivity;
import com.beldevio.yh.local.activity.SdmSelectCityActivity;
import com.beldevio.yh.personal.activity.MyProfileCenterActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.AssetEndpoints;
import com.beldevio.yh.server.LocalEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Utility bills: the city, the bill types it supports, the bill form, the amount due, the order. */
@RunWith(RobolectricTestRunner.class)
public class UtilityBillTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Before
    public void logIn() {
        AccountEndpoints.register(standIn.server);
        OrderEndpoints.register(standIn.server);
        AssetEndpoints.register(standIn.server);
        LocalEndpoints.register(standIn.server);
        LogIn.asDemoUser(host);
    }

    @Test
    public void payAnElectricityBillUpToTheCashier() {
        // The city defaults to 广州, and picking it again from the list must keep it.
        openUtilities();
        assertEquals("广州", host.text("sdm_city_text"));
        host.tap("sdm_city_select_layout");
        assertTrue(host.top() instanceof SdmSelectCityActivity);
        host.row(2, null); // 广州 under G
        assertEquals("广州", host.text("sdm_city_text"));

        host.tap("sdm_electric_bill_layout");
        assertTrue(host.top() instanceof BillingPageActivity);
        assertEquals("广州供电局", host.text("charge_pay_unit_text"));
        host.tap("pay_agreement_text");
        assertTrue(host.top() instanceof SdmPayAgreementActivity);
        host.back();
        host.tap("charge_pay_unit_layout");
        // Index 1 of the payment-unit picker is 番禺供电局; the first entry shown was 广州供电局.
        pick(1);
        assertEquals("番禺供电局", host.text("charge_pay_unit_text"));
        host.type("charge_account_user_number", "0301112233");
        host.tap("charge_btn");

        assertTrue(host.top() instanceof PaymentConfirmPageActivity);
        assertEquals("PYDL30110023", summary(3));
        assertEquals("93元", summary(4));
        host.tap("confirmButton");

        assertTrue(host.top() instanceof PayActivity);
        JsonObject order = OrderEndpoints.order(standIn.server, "1");
        // total_price is kept in hundredths of a yuan, and the order exists but is still unpaid
        // while the cashier is showing.
        assertEquals(9310, order.get("total_price").getAsInt());
        assertFalse(OrderEndpoints.isPaid(order));

        // The backs unwind the cashier, confirm page, bill form and utilities screen; reopening
        // shows the bill history, whose first row reopens the confirm page with the saved unit and
        // account.
        host.back();
        host.back();
        host.back();
        host.back();
        openUtilities();
        host.row(0, null);
        assertTrue(host.top() instanceof PaymentConfirmPageActivity);
        assertEquals("0301112233", summary(2));
        assertEquals("番禺供电局", summary(1));
    }

    @Test
    public void aCityListThatFailedToLoadIsFetchedOnTheNextVisit() throws Exception {
        // as on a fresh start: the screen keeps its cities in static fields
        Field firstLoad = SdmSelectCityActivity.class.getDeclaredField("isFirstLoad");
        // Resets both static fields so the screen behaves as if the app had just started and must
        // load its cities.
        firstLoad.setAccessible(true);
        firstLoad.setBoolean(null, true);
        Field cities = SdmSelectCityActivity.class.getDeclaredField("cities");
        cities.setAccessible(true);
        cities.set(null, new ArrayList<CityEntity>());
        openUtilities();
        System.setProperty(NukeDNS.SERVER_PROPERTY, standIn.url + "/offline");
        host.tap("sdm_city_select_layout");
        // The real address is restored before the second visit; without it that visit would fail
        // too and the test would prove nothing.
        System.setProperty(NukeDNS.SERVER_PROPERTY, standIn.url);
        host.back();

        host.tap("sdm_city_select_layout");
        host.row(2, null); // 广州 under G
        assertEquals("广州", host.text("sdm_city_text"));
    }

    @Test
    public void aCityShowsOnlyTheBillTypesItSupports() {
        openUtilities();
        host.tap("sdm_city_select_layout");
        host.row(3, null); // 上海
        assertEquals("上海", host.text("sdm_city_text"));
        assertEquals("", host.text("sdm_electric_bill_status"));
        assertEquals("暂不支持", host.text("sdm_water_bill_status"));
        // An unsupported type shows 暂不支持 and its row stops taking taps; supported types show an
        // empty status.
        assertFalse(host.view("sdm_water_bill_layout").isClickable());
        assertEquals("", host.text("sdm_gas_bill_status"));
    }

    @Test
    public void anUnknownAccountIsRefusedWithTheServersMessage() {
        openUtilities();
        host.tap("sdm_water_bill_layout");
        host.type("charge_account_user_number", "1100000000");
        host.tap("charge_btn");

        // The toast is the server's own message text, shown unchanged.
        assertEquals("户号不存在，请核对后重新输入", host.latestToast());
        host.tap("confirmButton");
        assertTrue(host.top() instanceof PaymentConfirmPageActivity);
        assertEquals(0, OrderEndpoints.orders(standIn.server).size());
    }

    @Test
    public void aPaidBillEndsWithTheSuccessMessage() {
        JsonObject account = AccountEndpoints.account(standIn.server, LogIn.DEMO_MOBILE);
        account.addProperty("pay_pwd_hash", AccountEndpoints.hash("123456"));
        // The extra 2000 coins make the balance cover the 2570 coins paid below.
        AccountEndpoints.addCoins(account, 2000);
        openUtilities();
        host.tap("sdm_electric_bill_layout");
        host.type("charge_account_user_number", "0201234567");
        host.tap("charge_btn");
        host.tap("confirmButton");
        host.type("et_btw", "2570"); // 128.50 yuan in coins
        host.tap("tv_pay");
        for (char digit : "123456".toCharArray()) {
            host.tap("tv_key_" + digit);
        }
        host.tap("btn_confirm");

        assertTrue(host.top() instanceof PaymentConfirmPageActivity);
        assertTrue(OrderEndpoints.isPaid(OrderEndpoints.order(standIn.server, "1")));
        host.tap("btn_ok");
        assertTrue(host.top() instanceof BillingPageActivity);

        // paid wholly with coins: the order list shows no cash part
        Intent orders = new Intent(RuntimeEnvironment.getApplication(), MyProfileCenterActivity.class);
        orders.putExtra("tab", 2);
        host.launch(MyProfileCenterActivity.class, orders);
        ListView list = (ListView) host.view("lv_consumption");
        // Only a coin amount is shown in the points field, matching the 2570 entered.
        assertEquals("2570悦惠币", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(host.idOf("points"))).getText().toString());
    }

    @Test
    public void eachBillTypeIsListedUnderItsOwnHistoryHeader() {
        openUtilities();
        host.tap("sdm_gas_bill_layout");
        host.type("charge_account_user_number", "5500667788");
        host.tap("charge_btn");
        assertTrue(host.top() instanceof PaymentConfirmPageActivity);
        // Reopening the screen between the two bills means each bill goes through a fresh form.
        openUtilities();
        host.tap("sdm_electric_bill_layout");
        host.type("charge_account_user_number", "0201234567");
        host.tap("charge_btn");
        assertTrue(host.top() instanceof PaymentConfirmPageActivity);

        openUtilities();
        StickyListHeadersListView history = (StickyListHeadersListView) host.view("sdm_history_list");
        StickyListHeadersAdapter bills = history.getAdapter();
        // Two bills of different types must give two rows under different header ids.
        assertEquals(2, bills.getCount());
        assertNotEquals(bills.getHeaderId(0), bills.getHeaderId(1));
        // A TreeSet sorts the titles, so the check holds whichever order the two headers are
        // listed in.
        TreeSet<String> headers = new TreeSet<>();
        for (int i = 0; i < 2; i++) {
            headers.add(((TextView) bills.getHeaderView(i, null, history).findViewById(host.idOf("group_title")))
                    .getText().toString());
        }
        assertEquals("[燃气费  历史选择, 电费  历史选择]", headers.toString());
    }

    private void openUtilities() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalServiceActivity.class);
        // Tab 1 of the local-services screen is the utilities page.
        intent.putExtra("tab", 1);
        host.launch(LocalServiceActivity.class, intent);
    }

    /**
     * Sets the open dialog's NumberPicker directly and presses OK; settle lets the form show the
     * new choice.
     */
    private void pick(int index) {
        AlertDialog picker = (AlertDialog) host.openDialog();
        ((NumberPicker) host.view("number_picker")).setValue(index);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    /** The content of row N of the confirm page's summary. */
    private String summary(int row) {
        // Builds the row's view from the adapter rather than reading the list, so rows that are
        // not laid out on screen can still be read.
        android.widget.ListView list = (android.widget.ListView) host.view("summaryList");
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(
                host.idOf("content"))).getText().toString();
    }
}
