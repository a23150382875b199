/*
 * Exercises setting, changing and resetting the pay password, with the demo member logged in
 * before each test. Results are checked in the account JSON that the server keeps. Setting goes
 * through picking and answering a security question and then entering a six-digit password. The
 * payment screen starts the same flow and gets the new password back as its result. Changing
 * requires the old password, and resetting requires the stored answer and then a new password
 * keyed in on the on-screen keypad.
 */
package com.beldevio.yh.personal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldevio.yh.R;
import com.beldevio.yh.common.activity.PayPwdActivity;
import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.personal.activity.ModifyPasswordActivity;
import com.beldevio.yh.personal.activity.ModifyPayPwdAct;
import com.beldevio.yh.personal.activity.ModifyPayPwdActivity;
import com.beldevio.yh.personal.activity.ResetPayPwdActivity;
import com.beldevio.yh.personal.activity.SetPayPwdQuestionAct;
import com.beldevio.yh.server.AccountEndpoints;
import com.beldevio.yh.server.AuthEndpoints;
import com.beldevio.yh.testutil.LogIn;
import com.beldevio.yh.testutil.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /**
     * The question givenPayPassword stores, later expected as the text on the reset screen.
     */
    private static final String QUESTION = "您母亲的姓名是？";

    @Rule
    public StandInServer standIn = new StandInServer();

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AccountEndpoints.register(standIn.server);
        AuthEndpoints.register(standIn.server);
        // Logging in here makes every test run as the demo member.
        LogIn.asDemoUser(host);
    }

    /**
     * givenPayPassword writes into this account object, and the tests read the pay password hashes
     * back from it.
     */
    private JsonObject account() {
        return AccountEndpoints.account(standIn.server, LogIn.DEMO_MOBILE);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A pay password set earlier: 135790, answer 李梅. */
    private void givenPayPassword() {
        // Only hashes of the password and the answer are stored, while the question is kept as
        // text because the reset screen shows it.
        account().addProperty("pay_pwd_hash", AccountEndpoints.hash("135790"));
        account().addProperty("pay_pwd_scy_que", QUESTION);
        account().addProperty("pay_pwd_ans_hash", AccountEndpoints.hash("李梅"));
    }

    private void openHub() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class);
        intent.putExtra("meb_type", 1);
        host.launch(ModifyPasswordActivity.class, intent);
    }

    @Test
    public void setThePayPasswordFromThePasswordHub() {
        openHub();
        // With no pay password, the hub entry reads set_pay_pwd, and it reads modify_pay_pwd once
        // one has been saved, as checked at the end.
        assertEquals(string(R.string.set_pay_pwd), host.text("tv_modify_pay_pwd_text"));
        host.tap("rl_modify_pay_pwd");
        assertTrue(host.top() instanceof SetPayPwdQuestionAct);
        // Row 1 of the question list is picked, and at the end the stored question is compared
        // with entry 1 of the my_stroke_questions array.
        host.row(1, "lv_questions");
        // A one-character answer gets the length tip, and the two-character answer is accepted.
        host.type("et_answer", "李");
        host.tap("tv_next");
        assertEquals(string(R.string.answer_tip_length), host.text("error_tip"));
        host.type("et_answer", "李梅");
        host.tap("tv_next");
        assertTrue(host.top() instanceof ModifyPayPwdAct);
        // Five digits are refused with password_tip, while six digits pass and btn_confirm saves
        // them.
        host.type("et_password", "13579");
        host.tap("next_bt");
        assertEquals(string(R.string.password_tip), host.text("input_tip"));
        host.type("et_password", "135790");
        host.tap("next_bt");
        host.tap("btn_confirm");

        assertTrue(host.top() instanceof ModifyPasswordActivity);
        assertEquals(string(R.string.modify_pay_pwd), host.text("tv_modify_pay_pwd_text"));
        assertEquals(AccountEndpoints.hash("135790"), account().get("pay_pwd_hash").getAsString());
        String[] questions = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.my_stroke_questions);
        assertEquals(questions[1], account().get("pay_pwd_scy_que").getAsString());
    }

    @Test
    public void payScreenGetsThePasswordSetFromIt() {
        // launch returns the payment screen, so its result can still be read after the flow it
        // started has finished.
        Activity payPwd = host.launch(PayPwdActivity.class);
        // With no pay password set, confirming on the payment screen leads to the question step.
        host.tap("btn_confirm");
        assertTrue(host.top() instanceof SetPayPwdQuestionAct);
        host.type("et_answer", "李梅");
        host.tap("tv_next");
        host.type("et_password", "135790");
        host.tap("next_bt");
        host.tap("btn_confirm");

        // The payment screen finishes with RESULT_OK and the new password in its key_pay_pwd
        // extra, read through Robolectric's shadow.
        assertTrue(payPwd.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payPwd).getResultCode());
        assertEquals("135790", shadowOf(payPwd).getResultIntent().getStringExtra("key_pay_pwd"));
    }

    @Test
    public void changeThePayPasswordWithTheOldOne() {
        givenPayPassword();
        openHub();
        host.tap("rl_modify_pay_pwd");
        // A wrong old password is refused and the same screen stays on top for the next entry, and
        // the correct one moves on to the new password.
        host.type("et_password", "111111");
        host.tap("next_bt");
        assertEquals("原始密码有误", host.text("input_tip"));
        assertTrue(host.top() instanceof ModifyPayPwdAct);

        host.type("et_password", "135790");
        host.tap("next_bt");
        // The new password also needs six digits, so 24681 is refused.
        host.type("et_password", "24681");
        host.tap("next_bt");
        assertEquals(string(R.string.alert_new_password_error), host.text("input_tip"));
        host.type("et_password", "246810");
        host.tap("next_bt");
        host.tap("btn_confirm");
        assertTrue(host.top() instanceof ModifyPasswordActivity);
        assertEquals(AccountEndpoints.hash("246810"), account().get("pay_pwd_hash").getAsString());
    }

    private void keys(String digits) {
        // One keypad key is tapped per character, with view ids formed as tv_key_ followed by the
        // character.
        for (char c : digits.toCharArray()) {
            host.tap("tv_key_" + c);
        }
    }

    @Test
    public void resetThePayPasswordWithTheSecurityAnswer() {
        givenPayPassword();
        openHub();
        host.tap("rl_find_pay_pwd");
        assertTrue(host.top() instanceof ResetPayPwdActivity);
        assertEquals(QUESTION, host.text("tv_question"));
        // A wrong answer shows pay_pwd_answer_wrong in a message that btn_confirm closes, after
        // which the answer can be typed again.
        host.type("et_answer", "王芳");
        host.tap("tv_complete");
        assertEquals(string(R.string.pay_pwd_answer_wrong), host.text("tv_content"));
        host.tap("btn_confirm");

        host.type("et_answer", "李梅");
        host.tap("tv_complete");
        assertTrue(host.top() instanceof ModifyPayPwdActivity);
        host.tap("v_new_pwd_input");
        keys("86420");
        // With five of six digits keyed, the complete button is disabled and tapping it raises no
        // toast, and the sixth digit enables it so that 864208 is saved.
        assertFalse(host.view("tv_complete").isEnabled());
        host.tap("tv_complete"); // disabled: a finger does nothing
        assertNull(host.latestToast());
        keys("8");
        host.tap("tv_complete");
        host.tap("btn_confirm");
        assertTrue(host.top() instanceof ModifyPasswordActivity);
        assertEquals(AccountEndpoints.hash("864208"), account().get("pay_pwd_hash").getAsString());
    }
}
