/*
 * Screen for setting, changing or resetting a six-digit payment password, chosen by the mode
 * field. onCreate binds the views, wires the listeners and picks the mode. A security answer in
 * the launching intent means reset. Otherwise a server status call picks modify, or sends the user
 * to the security question screen, whose result switches to set mode. Digits come from the custom
 * keyboard into whichever input was last tapped. refreshCompleteButton enables the complete button
 * once the required inputs hold six digits, and tapping it posts the request for the current mode.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.model.paypassword.UserPayPwdStatus;
import com.beldevio.yh.utils.DialogBuilder;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.NavigationBar;
import com.beldevio.yh.widget.paypwd.PayKeyboardView;
import com.beldevio.yh.widget.paypwd.PayPwdEditText;

public class ModifyPayPwdActivity extends MyBaseActivity {

    /**
     * These view fields are package-private because the injector writes them directly. They are
     * assigned by ButterKnife.inject in onCreate.
     */
    ImageView ivSwitcher;
    TextView tvComplete;
    TextView tvNewPwd;
    TextView tvOldPwd;
    PayPwdEditText oldPwdInput;
    PayPwdEditText newPwdInput;
    PayKeyboardView keyboardView;
    NavigationBar navigationBar;


    //    if 已经设置密码 ， 非重置模式
    private static final int MODE_MODIFY = 0;
    //    if 未设置密码 则填写密保问题和密保答案
    private static final int MODE_SET = 1;
    //    if 通过密保验证 则重置模式
    private static final int MODE_RESET = 2;

    /**
     * Holds one of the MODE_ constants. It starts at 0, which is MODE_MODIFY, and is changed by
     * onCreate, by the status response or by the security-question result. Both the complete
     * button dispatch and refreshCompleteButton branch on it.
     */
    int mode;

    /**
     * The question comes only from the security-question screen result. The answer comes either
     * from that result or from the launching intent in reset mode. Both are sent as request
     * parameters and stay null in modify mode.
     */
    private String securityQuestion;
    private String securityAnswer;

    //    当前输入框，两者只能选其一
    PayPwdEditText focusedInput;
    boolean pwdVisible = false;
    /**
     * Tracks whether the keyboard is slid into view. The keyboard animations move it by a relative
     * amount, so this flag is what keeps each show shift paired with one hide shift.
     */
    boolean keyboardShown = false;

    /**
     * Accepts only strings of exactly six characters. A null or empty string, or "12345", shows
     * the invalid-password toast and returns false. Only the length is checked here, not the
     * content.
     */
    private Boolean isValidPwd(String pwd) {
        boolean flag;
        if (TextUtils.isEmpty(pwd) || pwd.length() != 6) {
            Toast.makeText(this, R.string.member_center_invalid_paypwd, Toast.LENGTH_SHORT).show();
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Switches the screen into set mode after the security-question screen returns. The
     * old-password row is hidden, and the question and answer are kept for the set request.
     */
    private void setSecurityQuestion(String question, String answer) {
        tvOldPwd.setVisibility(View.GONE);
        oldPwdInput.setVisibility(View.GONE);
        tvNewPwd.setText(getString(R.string.member_center_set_paypwd));
        mode = MODE_SET;
        securityQuestion = question;
        securityAnswer = answer;
        navigationBar.setTitle(getString(R.string.member_center_set_pay_pwd));
    }

    /**
     * Must run after ButterKnife.inject, because every listener here is attached to an injected
     * view.
     */
    private void initListeners() {
        ivSwitcher.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Toggles plain-text display on both inputs together and swaps the eye icon to
                // match the new state.
                pwdVisible = !pwdVisible;
                if (pwdVisible) {
                    ivSwitcher.setImageResource(R.drawable.ic_visible);
                    oldPwdInput.setShowPlain(true);
                    newPwdInput.setShowPlain(true);
                } else {
                    ivSwitcher.setImageResource(R.drawable.ic_invisible);
                    oldPwdInput.setShowPlain(false);
                    newPwdInput.setShowPlain(false);

                }
            }
        });

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode decides which request goes out. Each request method validates its
                // inputs again before sending.
                switch (mode) {
                    case MODE_MODIFY:
                        updatePayPwd();
                        break;
                    case MODE_RESET:
                        resetPayPwd();
                        break;
                    case MODE_SET:
                        setPayPwd();
                        break;
                }
            }
        });

        // Caps the old-password input at six digits, the same length that isValidPwd and
        // refreshCompleteButton require.
        oldPwdInput.setNumCount(6);
        oldPwdInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped input becomes the keyboard's target. Focus is set on both inputs so
                // that only one shows as active.
                focusedInput = oldPwdInput;
                oldPwdInput.setFocus(true);
                newPwdInput.setFocus(false);

                // Slides the keyboard up by its height only while it is hidden, since a second
                // shift would move it a further height up. For example, with a height of 600 it is
                // parked at +600, and this brings it back to 0.
                if (!keyboardShown) {
                    keyboardShown = true;
                    keyboardView.setVisibility(View.VISIBLE);
                    keyboardView.animate().translationYBy(-keyboardView.getHeight()).start();
                }
            }
        });

        newPwdInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPwdInput.setFocus(false);
                newPwdInput.setFocus(true);
                focusedInput = newPwdInput;
                if (!keyboardShown) {
                    keyboardShown = true;
                    keyboardView.setVisibility(View.VISIBLE);
                    keyboardView.animate().translationYBy(-keyboardView.getHeight()).start();
                }
            }
        });

        initKeyboard();
    }

    private void initKeyboard() {
        // Posted so it runs after layout, when the measured height is known. Translating down by
        // that height parks the keyboard just below its laid-out position until an input is
        // tapped.
        keyboardView.post(new Runnable() {
            @Override
            public void run() {
                int keyboardHeight = keyboardView.getMeasuredHeight();
                keyboardView.animate().translationYBy(keyboardHeight).start();
            }
        });

        keyboardView.setOnKeyboardClickListener(new PayKeyboardView.OnKeyboardClickListener() {
            @Override
            public void onDelete() {
                // Edits go to focusedInput, which is set only by tapping an input. Each edit
                // re-evaluates whether the complete button is enabled.
                focusedInput.deleteLast();
                refreshCompleteButton();
            }

            @Override
            public void onKey(int key) {
                // Each key arrives as an int, is turned into its decimal string and appended, so a
                // key of 7 adds "7".
                focusedInput.addNum(Integer.toString(key));
                refreshCompleteButton();
            }

            @Override
            public void onHide() {
                // Clearing the flag lets the next tap on an input slide the keyboard up again.
                // Shifting down by the current height reverses the show animation.
                keyboardShown = false;
                keyboardView.animate().translationYBy(keyboardView.getHeight()).start();
            }

        });
    }

    /**
     * Asks the server whether a payment password exists. This runs only when the intent brought no
     * reset answer. The response either picks modify mode or opens the security question screen. A
     * login prompt, a server error or a network error all close this screen, and the two errors
     * show a toast first.
     */
    private void loadPayPwdStatus() {
        final BtwVolley.ResponseHandler<UserPayPwdStatus> handler = new BtwVolley.ResponseHandler<UserPayPwdStatus>() {
            @Override
            public void onResponse(UserPayPwdStatus status) {
//                如果已经设置支付密码 则直接进入更改密码模式
                if (status.isPayPwdSet) {
                    markPwdUpdateMode();
                }
//                否则打开密保问题设置页
                else {
                    openSecurityQuestionPage();
                }
            }

            @Override
            public void login() {
                // Runs the base handler's login behaviour, then closes this screen.
                super.login();
                finish();
            }

            @Override
            public void onBtwError(BtwRespError<UserPayPwdStatus> error) {
                Toast.makeText(ModifyPayPwdActivity.this,getString(R.string.connect_net_fail),Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                Toast.makeText(ModifyPayPwdActivity.this,getString(R.string.connect_net_fail),Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onStart() {
                // The progress indicator shows while the request runs and is dismissed in
                // onFinish.
                getMaterialUIUtils().showProgress(false, R.string.please_wait);
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().dismissProgress();
            }
        };

        createBtwVolley().load("http://m.app.example/member_v2/info/get")
                .method(Request.Method.GET)
                .setUIComponent(this)
                .setResponseHandler(handler)
                .excute();
    }

    /**
     * 40001 is the request code matched in onActivityResult. A RESULT_OK result carries the
     * question and the answer as extras.
     */
    final void openSecurityQuestionPage() {
        startActivityForResult(new Intent(this, SetPayPwdQuestionActivity.class), 40001);
    }

    /**
     * Only sets the mode and leaves the layout unchanged, unlike set and reset modes, which hide
     * the old-password row.
     */
    final void markPwdUpdateMode() {
        mode = MODE_MODIFY;
    }

    /**
     * Makes the same visual change as setSecurityQuestion, but here the mode and answer are set by
     * onCreate.
     */
    private void showResetMode() {
        tvOldPwd.setVisibility(View.GONE);
        oldPwdInput.setVisibility(View.GONE);
        tvNewPwd.setText(getString(R.string.member_center_set_paypwd));
        navigationBar.setTitle(getString(R.string.member_center_set_pay_pwd));
    }

    /**
     * Sends the security question, the answer and the new password. On success, confirming the
     * dialog returns the password to the caller under key_pay_pwd with RESULT_OK, then finishes.
     * Errors only show a toast and keep the screen open for another try.
     */
    final void setPayPwd() {
        final String pwd = newPwdInput.getNums();
        if (!isValidPwd(pwd))
            return;
        BtwVolley.ResponseHandler<Object> handler = new BtwVolley.ResponseHandler<Object>() {
            @Override
            public void onResponse(Object object) {
                DialogBuilder.createConfirmDialog(ModifyPayPwdActivity.this, getString(R.string.member_center_set_pay_success),
                        new DialogBuilder.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent();
                                intent.putExtra("key_pay_pwd", pwd);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }).show();
            }

            @Override
            public void onBtwError(BtwRespError<Object> error) {
                UIUtils.showToast(ModifyPayPwdActivity.this, error.errorMessage);
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                UIUtils.showToast(ModifyPayPwdActivity.this, error.message);
            }

            @Override
            public void onStart() {
                getMaterialUIUtils().showProgress(false, R.string.please_wait);
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().dismissProgress();
            }
        };

        createBtwVolley().load("https://m.app.example/pay_pwd/set")
                .method(Request.Method.POST)
                .setUIComponent(this)
                .setParam("security_question", securityQuestion)
                .setParam("security_question_ans", securityAnswer)
                .setParam("pay_pwd", pwd)
                .setResponseHandler(handler)
                .excute();
    }

    /**
     * Both inputs must pass isValidPwd. The check stops at the first failure, so at most one toast
     * shows. The old password is sent as pay_pwd and the new one as new_pay_pwd.
     */
    final void updatePayPwd() {
        final String oldPwd = oldPwdInput.getNums();
        final String newPwd = newPwdInput.getNums();

        if (!isValidPwd(oldPwd) || !isValidPwd(newPwd))
            return;

        BtwVolley.ResponseHandler<Object> handler = new BtwVolley.ResponseHandler<Object>() {
            @Override
            public void onResponse(Object object) {
                DialogBuilder.createConfirmDialog(ModifyPayPwdActivity.this, getString(R.string.member_center_update_pay_success),
                        new DialogBuilder.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }).show();
            }

            @Override
            public void onBtwError(BtwRespError<Object> error) {
                // Error code 1001 shows the local old_pay_pwd_error string. Any other code shows
                // the message from the server.
                if (error.errorCode == 1001) {
                    UIUtils.showToast(ModifyPayPwdActivity.this, getString(R.string.old_pay_pwd_error));
                } else {
                    UIUtils.showToast(ModifyPayPwdActivity.this, error.errorMessage);
                }
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                UIUtils.showToast(ModifyPayPwdActivity.this, error.message);
            }

            @Override
            public void onStart() {
                getMaterialUIUtils().showProgress(false, R.string.please_wait);
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().dismissProgress();
            }
        };

        createBtwVolley().load("https://m.app.example/pay_pwd/update")
                .method(Request.Method.POST)
                .setUIComponent(this)
                .setParam("pay_pwd", oldPwd)
                .setParam("new_pay_pwd", newPwd)
                .setResponseHandler(handler)
                .excute();
    }


    /**
     * Sends only the answer taken from the launching intent together with the new password, with
     * no question and no old password. On success it finishes after the dialog without setting a
     * result.
     */
    final void resetPayPwd() {
        final String pwd = newPwdInput.getNums();

        if (!isValidPwd(pwd))
            return;

        BtwVolley.ResponseHandler<Object> handler = new BtwVolley.ResponseHandler<Object>() {
            @Override
            public void onResponse(Object object) {
                DialogBuilder.createConfirmDialog(ModifyPayPwdActivity.this, getString(R.string.member_center_set_pay_success),
                        new DialogBuilder.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }).show();
            }

            @Override
            public void onBtwError(BtwRespError<Object> error) {
                UIUtils.showToast(ModifyPayPwdActivity.this, error.errorMessage);
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                UIUtils.showToast(ModifyPayPwdActivity.this, error.message);
            }

            @Override
            public void onStart() {
                getMaterialUIUtils().showProgress(false, R.string.please_wait);
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().dismissProgress();
            }
        };

        createBtwVolley().load("https://m.app.example/pay_pwd/reset")
                .method(Request.Method.POST)
                .setUIComponent(this)
                .setParam("security_question_ans", securityAnswer)
                .setParam("pay_pwd", pwd)
                .setResponseHandler(handler)
                .excute();
    }

    /**
     * Enables the complete button only when the inputs the mode needs hold exactly six characters:
     * the new input in reset and set modes, and both inputs in modify mode. For example, in modify
     * mode with old "123456" and new "12", the button stays disabled.
     */
    final void refreshCompleteButton() {
        if (MODE_RESET == mode) { //重置密码
            String newPwd = newPwdInput.getNums();
            if (newPwd != null && newPwd.length() == 6) {
                tvComplete.setEnabled(true);
            } else {
                tvComplete.setEnabled(false);
            }
        } else if (MODE_SET == mode) { //设置密码
            String newPwd = newPwdInput.getNums();
            if (newPwd != null && newPwd.length() == 6) {
                tvComplete.setEnabled(true);
            } else {
                tvComplete.setEnabled(false);
            }
        } else { //修改密码
            String newPwd = newPwdInput.getNums();
            String oldPwd = oldPwdInput.getNums();
            if (newPwd != null && newPwd.length() == 6 &&
                    oldPwd != null && oldPwd.length() == 6) {
                tvComplete.setEnabled(true);
            } else {
                tvComplete.setEnabled(false);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the security-question request is handled here. Any result other than RESULT_OK
        // closes this screen, since set mode needs a question and an answer.
        if (requestCode == 40001) {
            if (resultCode == RESULT_OK) {
                setSecurityQuestion(data.getStringExtra("key_pay_pwd_question"),
                        data.getStringExtra("key_pay_pwd_answer"));
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_pwd);
        // The views must be injected before initListeners attaches listeners to them.
        ButterKnife.inject(this);
        initListeners();
        // A non-empty answer extra selects reset mode and skips the status request. Otherwise the
        // server response decides the mode.
        String answer = getIntent().getStringExtra("key_pay_pwd_answer");
        if (!TextUtils.isEmpty(answer)) {
            securityAnswer = answer;
            mode = MODE_RESET;
            showResetMode();
        } else {
            loadPayPwdStatus();
        }
    }
}
