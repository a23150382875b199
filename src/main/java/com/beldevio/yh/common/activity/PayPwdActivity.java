/*
 * Collects a six-digit pay password on a custom keypad and returns it to the caller as the
 * "key_pay_pwd" extra with RESULT_OK. onCreate binds the views, wires the listeners in setupViews
 * and setupKeyboard, then requests the member info. The response decides between showing the
 * keypad and a dialog offering to set a password first through SetPayPwdQuestionAct, whose result
 * is passed back under the same key. Load errors, the login callback, cancel, back and the
 * find-password link all finish the activity. Only confirm and a successful set-up return
 * RESULT_OK.
 */
package com.beldevio.yh.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.activity.ResetPayPwdActivity;
import com.beldevio.yh.personal.activity.SetPayPwdQuestionAct;
import com.beldevio.yh.personal.model.paypassword.UserPayPwdStatus;
import com.beldevio.yh.utils.DialogBuilder;
import com.beldevio.yh.widget.paypwd.PayKeyboardView;
import com.beldevio.yh.widget.paypwd.PayPwdEditText;

/**
 * UI提供支付密码输入键盘，之前先检测是否设置了密码，
 */
public class PayPwdActivity extends MyBaseActivity {

    // 视图由 PayPwdActivity$$ViewInjector 注入
    Button cancelButton;

    Toolbar toolbar;
    LinearLayout navBackLayout;

    PayPwdEditText payPwdEditText;
    TextView findPayPwdText;
    Button confirmButton;
    PayKeyboardView keyboardView;
    RelativeLayout pwdDialogLayout;
    /**
     * Pairs the keypad's relative slides: onHide moves it down by its height and clears this flag,
     * and a click on the edit text moves it up by the same amount only while the flag is false.
     * The two moves therefore stay matched.
     */
    boolean keyboardShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd);
        // Must follow setContentView, because the injector looks views up in the inflated layout
        // and setupViews dereferences them right after.
        ButterKnife.inject(this);
        setupViews();
        // showPayKeyboard, which makes the dialog layout and keypad visible, runs only after this
        // request's response arrives.
        loadPayPwdStatus();
    }

    private void setupViews() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_color));
        toolbar.setTitle("");
        // Back finishes without setResult, so the caller receives RESULT_CANCELED and no password.
        navBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        payPwdEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!keyboardShown) {
                    keyboardShown = true;
                    keyboardView.setVisibility(View.VISIBLE);
                    // Moving up by one height undoes the downward translationYBy done in onHide.
                    keyboardView.animate().translationYBy(-keyboardView.getHeight()).start();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires exactly six digits; with fewer the click does nothing. This is the same
                // test updateConfirmButton uses to enable the button.
                if (payPwdEditText.getNums() != null && payPwdEditText.getNums().length() == 6) {
                    Intent data = new Intent();
                    data.putExtra("key_pay_pwd", payPwdEditText.getNums());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        findPayPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PayPwdActivity.this, ResetPayPwdActivity.class);
                startActivity(i);
                // Finishes without a result, so the caller sees RESULT_CANCELED while the reset
                // screen runs on its own.
                finish();
            }
        });
        setupKeyboard();
    }

    private void setupKeyboard() {
        keyboardView.setOnKeyboardClickListener(new PayKeyboardView.OnKeyboardClickListener() {
            @Override
            public void onDelete() {
                payPwdEditText.deleteLast();
                // Re-checked after every key so the button follows the digit count. For example,
                // the sixth onKey enables it and a following onDelete disables it again.
                updateConfirmButton();
            }

            @Override
            public void onKey(int key) {
                // The key is appended as its decimal string; for example, 7 becomes "7".
                payPwdEditText.addNum(Integer.toString(key));
                updateConfirmButton();
            }

            @Override
            public void onHide() {
                keyboardShown = false;
                keyboardView.animate().translationYBy(keyboardView.getHeight()).start();
            }
        });
    }

    final void updateConfirmButton() {
        if (payPwdEditText.getNums() != null && payPwdEditText.getNums().length() == 6) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Requests the member info with this activity as the UI component. Both error callbacks show
     * the load_error toast and finish, so only a successful response leaves the screen open.
     */
    private void loadPayPwdStatus() {
        createBtwVolley()
                .load("http://m.app.example/member_v2/info/get")
                .method(0) // GET
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<UserPayPwdStatus>() {
                    @Override
                    public void onResponse(UserPayPwdStatus response) {
                        handlePayPwdStatus(response);
                    }

                    @Override
                    public void onBtwError(BtwRespError error) {
                        Toast.makeText(PayPwdActivity.this, getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        Toast.makeText(PayPwdActivity.this, getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void login() {
                        // Runs the handler's default login handling, then closes this screen.
                        super.login();
                        finish();
                    }
                })
                .excute();
    }

    /**
     * 确定是否需要设置支付密码
     */
    void handlePayPwdStatus(UserPayPwdStatus status) {
        // true shows the keypad for entry; false asks the user to create a pay password first.
        if (status.isPayPwdSet) {
            showPayKeyboard();
        } else {
            showSetPayPwdDialog();
        }
    }

    final void showSetPayPwdDialog() {
        DialogBuilder.createDialogWithSubtitle(this, getString(R.string.set_pay_pwd),
                getString(R.string.set_pay_pwd_tip), new DialogBuilder.OnDialogChangeListener() {
                    @Override
                    public void onFirstButtonClick() {
                        // 去设置支付密码
                        Intent i = new Intent(PayPwdActivity.this, SetPayPwdQuestionAct.class);
                        // 50004 is the request code onActivityResult matches to relay the newly
                        // set password.
                        startActivityForResult(i, 50004);
                    }

                    @Override
                    public void onSecondButtonClick() {
                        // Declining closes the screen with no result set.
                        finish();
                    }
                }, true).show();
    }

    final void showPayKeyboard() {
        pwdDialogLayout.setVisibility(View.VISIBLE);
        keyboardView.setVisibility(View.VISIBLE);

        pwdDialogLayout.setAlpha(0f);
        pwdDialogLayout.animate().alpha(1f).setDuration(300).start();

        // Starts the keypad one height below its rest position and slides it up to zero offset
        // over 500 ms. Meanwhile the dialog layout fades from transparent to opaque over 300 ms.
        keyboardView.setTranslationY(keyboardView.getHeight());
        keyboardView.animate().translationYBy(-keyboardView.getHeight()).setDuration(500).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here. For 50004, RESULT_OK forwards the password under
        // the same key, so the caller gets it as if it had been typed on this screen; any other
        // result just closes.
        if (requestCode == 50004) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent();
                i.putExtra("key_pay_pwd", data.getStringExtra("key_pay_pwd"));
                setResult(RESULT_OK, i);
                finish();
            } else {
                finish();
            }
        }
    }

}
