package com.beldevio.yh.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import android.widget.NumberPicker;

import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.local.activity.LocalServiceActivity;
import com.beldevio.yh.local.activity.TelChargeActivity;
import com.beldevio.yh.local.activity.TelChargeOrderDetailActivity;
import com.beldevio.yh.personal.activity.MyBtwActivity;
import com.beldevio.yh.personal.activity.MyProfileCenterActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.AssetEndpoints;
import com.beldevio.yh.server.LocalEndpoints;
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

/** Phone top-up with coins: the mall's top-up screen, the pay password, the order. */
@RunWith(RobolectricTestRunner.class)
public class TelChargeTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Before
    public void logInWithPayPassword() {
        AccountEndpoints.register(standIn.server);
        OrderEndpoints.register(standIn.server);
        AssetEndpoints.register(standIn.server);
        LocalEndpoints.register(standIn.server);
        // Stores the hash of 123456 before logging in, so the keypad accepts 123456 and refuses
        // anything else, as the wrong-password test relies on.
        account().addProperty("pay_pwd_hash", AccountEndpoints.hash("123456"));
        LogIn.asDemoUser(host);
    }

    @Test
    public void topUpOwnNumberWithCoinsAndSeeTheOrder() throws Exception {
        host.launch(TelChargeActivity.class);
        assertEquals(LogIn.DEMO_MOBILE, host.text("phone"));
        assertEquals("广东移动", host.text("carrier_name"));
        assertEquals("1000", host.text("coin_count"));

        // Index 0 of the picker is the 10-yuan face value, priced at 196 coins.
        pickFaceValue(0);
        assertEquals("售价：10元", host.text("amount_txt"));
        assertEquals("196", host.text("coin_txt"));
        host.tap("btn_charge");
        enterPayPassword("123456");

        assertEquals("提交成功", host.latestToast());
        assertEquals("804", host.text("coin_count"));
        assertEquals(804, AccountEndpoints.balance(account()));

        Intent orders = new Intent(RuntimeEnvironment.getApplication(), MyProfileCenterActivity.class);
        // Tab 2 of the profile centre is the order list; row 0 is the top-up just placed and opens
        // its detail.
        orders.putExtra("tab", 2);
        host.launch(MyProfileCenterActivity.class, orders);
        host.row(0, "lv_consumption");
        assertTrue(host.top() instanceof TelChargeOrderDetailActivity);
        assertEquals(LogIn.DEMO_MOBILE, host.text("tx_mobile"));
        assertEquals("¥10", host.text("tx_pervalue"));
        assertEquals("充值成功", host.text("order_model"));
        assertEquals("积分支付", host.text("pay_model"));

        // a click on the order's push notification, through the app's own handler
        host.back();
        // The handler sits in a private field of the push agent, so reflection reads it and calls
        // openActivity as a real notification tap would.
        Field handler = PushAgent.class.getDeclaredField("notificationClickHandler");
        handler.setAccessible(true);
        UMessage message = new UMessage();
        // The extras carry the order type and id that the handler reads to pick the screen and
        // order to open.
        message.extra.put("order_type", "41");
        message.extra.put("order_id", "1");
        ((UmengNotificationClickHandler) handler.get(PushAgent.getInstance(RuntimeEnvironment.getApplication())))
                .openActivity(RuntimeEnvironment.getApplication(), message);
        host.settle();
        assertTrue(host.top() instanceof TelChargeOrderDetailActivity);
        assertEquals(LogIn.DEMO_MOBILE, host.text("tx_mobile"));
    }

    @Test
    public void wrongPayPasswordIsRefused() {
        Intent local = new Intent(RuntimeEnvironment.getApplication(), LocalServiceActivity.class);
        // Tab 0 of the local-services screen holds the same top-up form, so this test reaches it
        // through the app's own entry.
        local.putExtra("tab", 0);
        host.launch(LocalServiceActivity.class, local);
        pickFaceValue(1);
        host.tap("btn_charge");
        enterPayPassword("654321");

        assertEquals("支付密码错误", host.latestToast());
        assertEquals(1000, AccountEndpoints.balance(account()));
        assertEquals(0, OrderEndpoints.orders(standIn.server).size());
    }

    @Test
    public void notEnoughCoinsAsksNoPasswordAndMyCoinsShowsTheBalance() {
        host.launch(TelChargeActivity.class);
        // Index 4 costs 1960 coins, more than the 1000 held, so the charge is refused with a toast
        // and no keypad is shown.
        pickFaceValue(4);
        assertEquals("1960", host.text("coin_txt"));
        host.tap("btn_charge");

        assertEquals("悦惠币不足", host.latestToast());
        assertTrue(host.top() instanceof TelChargeActivity);
        // The coin-balance label leads to the coins screen.
        host.tap("mybtw_txt");
        assertTrue(host.top() instanceof MyBtwActivity);
    }

    /**
     * Opens the face-value dialog, sets its NumberPicker directly to the index and presses OK;
     * settle lets the form update the price and coin fields.
     */
    private void pickFaceValue(int index) {
        host.tap("ln_picker");
        AlertDialog picker = (AlertDialog) host.openDialog();
        ((NumberPicker) host.view("number_picker")).setValue(index);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    /**
     * Taps one keypad key per character, so the password must be digits only, then confirms.
     */
    private void enterPayPassword(String password) {
        for (char digit : password.toCharArray()) {
            host.tap("tv_key_" + digit);
        }
        host.tap("btn_confirm");
    }

    private JsonObject account() {
        return AccountEndpoints.account(standIn.server, LogIn.DEMO_MOBILE);
    }
}
