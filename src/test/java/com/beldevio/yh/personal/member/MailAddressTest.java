package com.beldevio.yh.personal.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.personal.activity.AdministrativeAreaActivity;
import com.beldevio.yh.personal.activity.MailAddressActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.MemberEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.InvoiceAct;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mail addresses: list, add with the region picker, edit, delete by swipe, pick for an invoice. */
@RunWith(RobolectricTestRunner.class)
public class MailAddressTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AccountEndpoints.register(standIn.server);
        OrderEndpoints.register(standIn.server);
        MemberEndpoints.register(standIn.server);
        LogIn.asDemoUser(host);
    }

    @Test
    public void addTwoEditOneDeleteOne() {
        host.launch(HomePageAct.class);
        host.tap("options");
        // The options entry tv2 leads to the address list.
        host.tap("tv2");
        assertTrue(host.top() instanceof MailAddressActivity);
        assertEquals(1, addresses().size());

        add("王五", "13900001111", 0, 0, "体育西路101号");   // 广东省 广州市 天河区
        add("赵六", "13900002222", 2, 0, "文三路90号");      // 浙江省 杭州市 西湖区
        // New addresses are appended, so index 2 is the second one added.
        assertEquals(3, addresses().size());
        JsonObject added = addresses().get(2).getAsJsonObject();
        assertEquals("浙江省", added.get("province_str").getAsString());
        assertEquals("杭州市", added.get("city_str").getAsString());
        assertEquals("西湖区", added.get("area_str").getAsString());

        // Row 0 is the address that was already there, so row 1 is 王五's and opens the editor
        // filled with it.
        host.row(1, "mail_address_list");
        assertEquals("体育西路101号", host.text("et_address_detail"));
        host.type("et_address_detail", "体育西路103号维多利广场");
        host.tap("btn_save");
        assertEquals("体育西路103号维多利广场", addresses().get(1).getAsJsonObject().get("address_detail").getAsString());
        // rowText builds the row anew from the adapter, which shows the list was refreshed with
        // the edited detail.
        assertEquals("体育西路103号维多利广场", rowText(1, "addresslist_addressdetail"));

        // Row 2 is 赵六's address.
        swipeOpenAndTap(2, "删除");
        assertEquals(2, addresses().size());
        // The adapter holds one more row than there are addresses, so 3 rows minus 1 gives the 2
        // left.
        assertEquals(2, ((ListView) host.view("mail_address_list")).getAdapter().getCount() - 1);
    }

    @Test
    public void aCityWithoutAreasReturnsAtOnce() {
        host.launch(MailAddressActivity.class);
        host.tap("add_address");
        host.tap("tv_region");
        host.row(2, "city");   // 东莞市 has no areas
        assertTrue(host.top() instanceof MailAddressActivity);
        // Without an area the region text is only the province and city, joined by a space.
        assertEquals("广东省 东莞市", host.text("tv_region"));
    }

    @Test
    public void theEditorRefusesEmptyFields() {
        host.launch(MailAddressActivity.class);
        host.tap("add_address");
        host.type("et_name", "王五");
        host.tap("btn_save");

        assertEquals("请填写完整的收件人、手机号、所在地区和详细地址", host.latestToast());
        // A refused save keeps the editor dialog open and sends nothing, leaving the single
        // original address.
        assertNotNull(host.openDialog());
        assertEquals(1, addresses().size());
    }

    @Test
    public void theInvoiceScreenPicksAnAddress() {
        host.launch(InvoiceAct.class);
        host.tap("address_button");
        assertTrue(host.top() instanceof MailAddressActivity);
        // Row 0 is the demo account's existing address, and choosing it returns to the invoice
        // screen with that address's detail.
        host.row(0, "mail_address_list");

        assertTrue(host.top() instanceof InvoiceAct);
        assertEquals("天河路385号太古汇一座18楼", host.text("address_button"));
    }

    /**
     * The fields are filled before the region is picked, and area row 0 is always chosen, so the
     * city must have areas. A city without them returns to the editor before the area list
     * appears.
     */
    private void add(String name, String mobile, int province, int city, String detail) {
        host.tap("add_address");
        host.type("et_name", name);
        host.type("et_phone", mobile);
        host.type("et_address_detail", detail);
        host.tap("tv_region");
        assertTrue(host.top() instanceof AdministrativeAreaActivity);
        host.row(province, "province");
        host.row(city, "city");
        host.row(0, "area");
        host.tap("btn_save");
    }

    private String rowText(int position, String idName) {
        ListView list = (ListView) host.view("mail_address_list");
        // Passing null as convertView makes the adapter inflate a fresh row from its current data.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(host.idOf(idName))).getText().toString();
    }

    /** Swipes row N to the left, as a finger does, and taps the menu item with that title. */
    private void swipeOpenAndTap(int position, String title) {
        ListView list = (ListView) host.view("mail_address_list");
        // The list is measured and laid out at 1080x1920 so its children exist with real
        // positions. getChildAt(position) relies on the first child being row 0, which holds while
        // the list is not scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger moves 600 pixels left, from x 900 to 300, over 30 ms; a positive scrollX
        // afterwards shows the row's menu slid into view.
        touch(list, t, MotionEvent.ACTION_DOWN, 900, y);
        touch(list, t + 10, MotionEvent.ACTION_MOVE, 700, y);
        touch(list, t + 20, MotionEvent.ACTION_MOVE, 300, y);
        touch(list, t + 30, MotionEvent.ACTION_UP, 300, y);
        assertTrue(row.getScrollX() > 0);
        findText(row, title).performClick();
        host.settle();
    }

    private static void touch(View v, long time, int action, float x, float y) {
        // A meta state of 0 means no modifier keys; recycle hands the event back to the pool after
        // dispatch.
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The search is depth-first and returns the first TextView with exactly that text in child
     * order, or null if none matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonArray addresses() {
        return standIn.server.data("member").getAsJsonObject("members").getAsJsonObject(LogIn.DEMO_MOBILE)
                .getAsJsonArray("addresses");
    }
}
