package com.beldevio.yh.personal.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.personal.activity.FavorableBookActivity;
import com.beldevio.yh.personal.activity.IdentityCardAct;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.personal.activity.MyAccountActivity;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.MemberEndpoints;
import com.beldevio.yh.server.OrderEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.beldevio.yh.travel.FeedbackAct;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member centre tab, the identity cards it opens and the favourable booking page. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AccountEndpoints.register(standIn.server);
        OrderEndpoints.register(standIn.server);
        MemberEndpoints.register(standIn.server);
    }

    @Test
    public void loggedOutOffersLoginThenOpensTheEntryAndShowsTheMember() {
        host.launch(HomePageAct.class);
        assertTrue(host.view("login_layout").isShown());
        assertFalse(host.view("member_info").isShown());

        host.tap("my_account");
        assertTrue(host.top() instanceof LoginAndRegistActivity);
        // Tapping the account entry while logged out opened the login screen instead, so the
        // credentials are typed there.
        host.type("fragment_login_phone", LogIn.DEMO_MOBILE);
        host.type("fragment_login_password", LogIn.DEMO_PASSWORD);
        host.tap("fragment_login_login_button");
        // after the login the entry the user tapped opens
        assertTrue(host.top() instanceof MyAccountActivity);

        // After logging in, the home tab shows the member's name and level in place of the login
        // prompt.
        host.back();
        assertTrue(host.top() instanceof HomePageAct);
        assertFalse(host.view("login_layout").isShown());
        assertEquals("张三", host.text("my_blessing"));
        assertEquals("云栖 会员", host.text("level_text"));
    }

    @Test
    public void selectingACompanyCardShowsItAndItsRemainingBookingsOnTheMemberCentre() {
        LogIn.asDemoUser(host);
        host.launch(HomePageAct.class);
        host.tap("fab");
        // The one-second wait lets the identity card screen load its cards before they are
        // counted.
        host.waitFor(1000);
        assertTrue(host.top() instanceof IdentityCardAct);
        LinearLayout cards = (LinearLayout) host.view("company_cards_container");
        // The demo member belongs to two companies, so there is one card row for each.
        assertEquals(2, cards.getChildCount());

        // The click goes to the module_card view inside the row, which is where the card's
        // listener sits.
        cardOf(cards, 0).performClick();
        host.settle();

        assertTrue(host.top() instanceof HomePageAct);
        assertEquals("星河科技 会员", host.text("level_text"));
        assertEquals("剩余5次", host.text("hint"));
        assertEquals(101, member().get("selected_company_id").getAsInt());
    }

    @Test
    public void aCardWithNoBookingsLeftCannotBeSelected() {
        LogIn.asDemoUser(host);
        host.launch(HomePageAct.class);
        host.tap("fab");
        host.waitFor(1000);
        LinearLayout cards = (LinearLayout) host.view("company_cards_container");

        // The second card has no bookings left, so its module_card gets no click listener at all.
        assertFalse(cardOf(cards, 1).hasOnClickListeners());
        assertEquals("剩余0次", ((android.widget.TextView) cards.getChildAt(1)
                .findViewById(host.idOf("remain_bus_times"))).getText().toString());
    }

    @Test
    public void aSixteenCharacterInvitationCodeActivatesAnotherCompanyCard() {
        LogIn.asDemoUser(host);
        host.launch(HomePageAct.class);
        host.tap("fab");
        host.waitFor(1000);
        host.tap("member_card_container");

        // Sixteen characters become four groups of four joined by dashes, 16 plus 3 gives 19
        // characters.
        android.widget.EditText code = typeByKey("et_dialog_invitation_code", "YQLX2016JK90MN12");

        assertEquals("YQLX-2016-JK90-MN12", code.getText().toString());
        // the code is looked up and its company shown; only the submit activates it
        assertEquals("将成为 云栖旅行社 会员", host.text("invite_dialog_title"));
        // Typing alone looks the code up without activating it, so the member still has two
        // company ids.
        assertEquals(2, member().getAsJsonArray("company_ids").size());
        host.tap("btn_dialog_invite_submit");
        // Submitting closes the dialog, and the new company's card is appended as the third row.
        assertNull(host.openDialog());
        LinearLayout cards = (LinearLayout) host.view("company_cards_container");
        assertEquals(3, cards.getChildCount());
        assertEquals("云栖旅行社 会员", ((android.widget.TextView) cards.getChildAt(2)
                .findViewById(host.idOf("company_name_view"))).getText().toString());
        assertEquals(3, member().getAsJsonArray("company_ids").size());
    }

    @Test
    public void anUnknownInvitationCodeShowsTheServersMessage() {
        LogIn.asDemoUser(host);
        host.launch(HomePageAct.class);
        host.tap("fab");
        host.waitFor(1000);
        host.tap("member_card_container");

        typeByKey("et_dialog_invitation_code", "AAAA1111BBBB2222");

        // The error view shows the text the server sent for an unknown code, and no company is
        // added.
        assertEquals("邀请码无效", host.text("error_view"));
        assertEquals(2, member().getAsJsonArray("company_ids").size());
    }

    @Test
    public void favourableBookingShowsTheUsersShareCode() {
        host.launch(HomePageAct.class);
        // The r entry needs a login, so it first shows the login screen and, once logged in, opens
        // the discounts page.
        host.tap("r");
        host.type("fragment_login_phone", LogIn.DEMO_MOBILE);
        host.type("fragment_login_password", LogIn.DEMO_PASSWORD);
        host.tap("fragment_login_login_button");
        // after the login the discounts entry opens
        assertTrue(host.top() instanceof FavorableBookActivity);
        assertEquals("ZS8K2", host.text("code_text"));
        host.back();
        // Now logged in, the same entry opens the page directly with no login step.
        host.tap("r");
        assertTrue(host.top() instanceof FavorableBookActivity);
    }

    @Test
    public void feedbackReachesTheServerAndClearsTheInput() {
        host.launch(FeedbackAct.class);
        host.type("feedback_input", "希望增加夜间模式");
        host.tap("feedback_submit_button");
        assertEquals("反馈发送成功", host.latestToast());
        assertEquals("", host.text("feedback_input"));
        assertEquals("希望增加夜间模式", MemberEndpoints.feedback(standIn.server).get(0).getAsJsonObject()
                .get("feedback_content").getAsString());
    }

    /** Types as a keyboard does, one character at a time at the end. */
    private android.widget.EditText typeByKey(String idName, String text) {
        // Each append is a separate edit, so text listeners see the code grow one character at a
        // time, and settle then runs the work they posted.
        android.widget.EditText edit = (android.widget.EditText) host.view(idName);
        for (char c : text.toCharArray()) {
            edit.getText().append(c);
        }
        host.settle();
        return edit;
    }

    /**
     * module_card is looked up inside the given row, since every row inflates its own copy of that
     * id.
     */
    private View cardOf(LinearLayout cards, int index) {
        return cards.getChildAt(index).findViewById(host.idOf("module_card"));
    }

    private JsonObject member() {
        return standIn.server.data("member").getAsJsonObject("members").getAsJsonObject(LogIn.DEMO_MOBILE);
    }
}
