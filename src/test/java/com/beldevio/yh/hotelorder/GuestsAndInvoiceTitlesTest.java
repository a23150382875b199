/*
 * Exercises the app's check-in-people and invoice-title screens under Robolectric, against the
 * server that the StandInServer rule provides for each test. Before every test the
 * HotelOrderScreens helper is registered with that server and logs in, so each test can start
 * straight from a launched screen. Tests drive the UI through the AppHost by view id name, then
 * check list rows, toasts, or the HotelGuest records kept on the phone. save() is the shared step
 * that confirms an edit screen.
 */
package com.beldevio.yh.hotelorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldevio.yh.db.model.HotelGuest;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.CheckinPeopleManageAct;
import com.beldevio.yh.travel.CheckinPeopleManageActivity;
import com.beldevio.yh.travel.EditCheckinPeopleAct;
import com.beldevio.yh.travel.InvoiceTitleAct;
import com.beldevio.yh.widget.NavigationBar;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member's check-in people (kept on the phone, and on the server) and invoice titles. */
@RunWith(RobolectricTestRunner.class)
public class GuestsAndInvoiceTitlesTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Field initialisers run in textual order, so screens must stay above host; swapping them
     * would read screens.host while screens is still null.
     */
    private final HotelOrderScreens screens = new HotelOrderScreens();
    private final AppHost host = screens.host;

    @Before
    public void setUp() {
        // The helper is tied to this test's server before logIn runs, because logging in goes
        // through that helper.
        screens.register(standIn.server);
        screens.logIn();
    }

    private void save() {
        ((NavigationBar) host.view("nvbar")).actionButton.performClick();
        // Settling lets the screen change that the click triggers finish before callers assert on
        // host.top().
        host.settle();
    }

    @Test
    public void addAGuestOnThePhoneFindItAgainAndChangeItsIdNumber() {
        host.launch(CheckinPeopleManageAct.class);
        screens.tapAfterPause("btn_add_guest");
        assertTrue(host.top() instanceof EditCheckinPeopleAct);
        host.type("name", "王五");
        host.type("mobile", "13912345678");
        host.type("idNumber", "440106199001011235");
        save();
        assertTrue(host.top() instanceof CheckinPeopleManageAct);
        // The newly saved guest is expected as the first row of the phone-side list.
        assertEquals("王五", screens.rowText("checkin_people_list", 0, "checkin_people_name"));

        screens.pause();
        // Tapping the row reopens the editor with the saved values, which the next assertion reads
        // back.
        host.row(0, "checkin_people_list");
        assertTrue(host.top() instanceof EditCheckinPeopleAct);
        assertEquals("440106199001011235", host.text("idNumber"));
        host.type("idNumber", "440106199202021237");
        save();
        // Exactly one stored guest for the demo mobile, now holding the new id number, shows that
        // the second save updated the record instead of adding another.
        List<HotelGuest> guests = HotelGuest.getAllByMobile(LogIn.DEMO_MOBILE);
        assertEquals(1, guests.size());
        assertEquals("440106199202021237", guests.get(0).identifyNum);
    }

    @Test
    public void addAGuestToTheServerListAndFindItAgain() {
        host.launch(CheckinPeopleManageActivity.class);
        // This is the server-side list screen, which already has one guest in row 0, so the added
        // guest is expected in row 1.
        assertEquals("张三", screens.rowText("list", 0, "name"));
        screens.tapAfterPause("toolbar_right");
        host.type("edt_name", "赵六");
        host.tap("tv_confirm");
        // Relaunching makes the screen reload its list, so row 1 proves the added guest was kept
        // rather than only drawn once.
        host.launch(CheckinPeopleManageActivity.class);
        assertEquals("赵六", screens.rowText("list", 1, "name"));
    }

    @Test
    public void addEditAndDeleteAnInvoiceTitle() {
        host.launch(InvoiceTitleAct.class);
        assertEquals("广州贝德信息科技有限公司", screens.rowText("btw_invoice_list", 0, "invoice_title_textview"));
        screens.tapAfterPause("top_bar_add_btw_new_button");
        host.type("btw_dialog_edittext", "北京悦行旅游有限公司");
        host.tap("btw_dialog_save_textview");
        assertEquals("北京悦行旅游有限公司", screens.rowText("btw_invoice_list", 1, "invoice_title_textview"));

        // the same title again is refused
        screens.tapAfterPause("top_bar_add_btw_new_button");
        host.type("btw_dialog_edittext", "北京悦行旅游有限公司");
        host.tap("btw_dialog_save_textview");
        // A duplicate title is rejected with this toast, and the list keeps its two rows.
        assertEquals("发票抬头已存在", host.latestToast());
        // The input dialog may or may not stay open after the refusal; it is dismissed only when
        // present so the next tap reaches the list.
        if (host.openDialog() != null) {
            host.openDialog().dismiss();
        }

        screens.pause();
        // The edit icon is a child of the row, so it is found inside row 1's view and clicked
        // directly instead of tapping the whole row.
        screens.rowView("btw_invoice_list", 1).findViewById(host.idOf("invoice_title_edit_imageview")).performClick();
        host.settle();
        host.type("btw_dialog_edittext", "北京悦行国际旅游有限公司");
        host.tap("btw_dialog_save_textview");
        assertEquals("北京悦行国际旅游有限公司", screens.rowText("btw_invoice_list", 1, "invoice_title_textview"));

        screens.pause();
        screens.rowView("btw_invoice_list", 1).findViewById(host.idOf("invoice_title_edit_imageview")).performClick();
        host.settle();
        // Delete is offered inside the same edit dialog; relaunching afterwards makes the count
        // come from a fresh load of the list.
        host.tap("btw_dialog_delete_textview");
        host.launch(InvoiceTitleAct.class);
        assertEquals(1 + 1, HotelOrderScreens.rowCount(host, "btw_invoice_list")); // one title and the footer
    }
}
