/*
 * Runs one screen that takes a six-character pay password and, depending on the "key_pay_pwd_type"
 * extra, checks an old password, sets a first password with a security question and answer, or
 * resets it with an answer. onCreate reads the extras, fills the screen text for the chosen mode
 * and sets step, then wires the listeners. The next button dispatches on step to validateOldPwd,
 * submitSetPayPwd or submitResetPayPwd. Each path first passes isPwdValid, which marks the input
 * red with a tip on failure, then posts to a server endpoint and reacts in callbacks on the
 * activity.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBasicActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.model.paypassword.ValidateOldPwd;
import com.beldevio.yh.utils.DialogBuilder;
import com.beldevio.yh.utils.UIUtils;

/**
 * The view fields are package-private so the view injector can assign them after setContentView.
 */
public class ModifyPayPwdAct extends MyBasicActivity {
    LinearLayout mNavBack;
    TextView mBarTitle;
    Toolbar mToolbar;
    View mProgressBar01;
    View mProgressBar02;
    TextView mTitle;
    EditText mEtPassword;
    ImageView mIcon;
    LinearLayout mShowPasswordLayout;
    View mLine;
    TextView mInputTip;
    RippleView mNextBt;

    //A Controller for next button ;
    int step;
    /**
     * Posted by the set and reset requests; filled from the extras only in those modes, so both
     * stay null in modify mode.
     */
    private String securityQuestion;
    private String securityAnswer;
    //旧的支付密码
    String oldPassword;

    /**
     * Read from the "meb_type" extra and only passed on to the second step screen.
     */
    int mebType;

    /**
     * Starts true because the field first shows masked text; the show-password layout flips it on
     * each click.
     */
    boolean passwordHidden = true;

    private String payPwdType;
    private String question;
    private String answer;

    TextView mTvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_paypwd);
        ButterKnife.inject(this);

        // Falls back to 0 when the caller gives no "meb_type" extra.
        mebType = getIntent().getIntExtra("meb_type", 0);
        answer = getIntent().getStringExtra("key_pay_pwd_answer");
        question = getIntent().getStringExtra("key_pay_pwd_question");
        payPwdType = getIntent().getStringExtra("key_pay_pwd_type");
        // equals is called on the literal, so a null or unknown type skips every branch; step then
        // keeps its default 0 and the button acts as an old-password check with the layout's own
        // text.
        if ("reset_pay_pwd".equals(payPwdType)) {
            securityAnswer = answer;
            // Step 2 routes the button to submitResetPayPwd; only the answer is kept, since the
            // reset request sends no question.
            step = 2;
            showResetPayPwdStep();
        } else if ("modify_pay_pwd".equals(payPwdType)) {
            showModifyPayPwdStep();
        } else if ("set_pay_pwd".equals(payPwdType)) {
            showSetPayPwdStep(question, answer);
        }
        // These run in every mode, after the mode-specific text is set.
        initToolbar();
        initListeners();
    }

    private void showResetPayPwdStep() {
        // GONE removes both bars from the layout, whereas modify mode keeps their space.
        mProgressBar01.setVisibility(View.GONE);
        mProgressBar02.setVisibility(View.GONE);
        mBarTitle.setText(getString(R.string.set_payPwd));
        mTvNext.setText("完成");
        mTitle.setText("设置支付密码");
    }

    private void showSetPayPwdStep(String question, String answer) {
        mTitle.setText(getString(2131624166));
        // Step 1 routes the button to submitSetPayPwd, which posts the question and answer stored
        // here.
        step = 1;
        this.securityQuestion = question;
        this.securityAnswer = answer;
        mBarTitle.setText(getString(R.string.set_payPwd));
        mTvNext.setText("完成");
        mEtPassword.setHint("6位支付密码");
        mTitle.setText("设置支付密码");
    }

    private void showModifyPayPwdStep() {
        // Step 0 routes the button to validateOldPwd; the first bar visible and the second
        // INVISIBLE mark the first of two stages, the second being ModifyPayPwdSecondStepActivity.
        step = 0;
        mTvNext.setText("下一步");
        mTitle.setText("旧的支付密码");
        mBarTitle.setText("修改支付密码");
        mProgressBar01.setVisibility(View.VISIBLE);
        mProgressBar02.setVisibility(View.INVISIBLE);
    }


    private void initToolbar() {
        // An empty title keeps the action bar from showing the activity label; the visible title
        // is mBarTitle.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
    }

    private void initListeners() {
        // Blocks the long-press text selection menu, so the password cannot be copied out or
        // pasted in that way.
        mEtPassword.setLongClickable(false);
        mShowPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordHidden) {
                    // HideReturnsTransformationMethod shows the characters in plain text;
                    // PasswordTransformationMethod masks them again.
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIcon.setImageResource(R.drawable.sel_show);
                    passwordHidden = false;
                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIcon.setImageResource(R.drawable.password_show);
                    passwordHidden = true;
                }
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The show-password toggle appears only while there is text, and any edit clears
                // the orangered line and tip left by isPwdValid or a server error.
                if (!TextUtils.isEmpty(mEtPassword.getText().toString())) {
                    mShowPasswordLayout.setVisibility(View.VISIBLE);
                    mLine.setBackgroundColor(getResources().getColor(R.color.mypaysuccess_frame_color));
                    mInputTip.setVisibility(View.INVISIBLE);
                } else {
                    mShowPasswordLayout.setVisibility(View.INVISIBLE);
                    mLine.setBackgroundColor(getResources().getColor(R.color.mypaysuccess_frame_color));
                    mInputTip.setVisibility(View.INVISIBLE);
                }
            }
        });
        mNextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any step value other than 0, 1 or 2 makes the click do nothing.
                switch (step) {
                    case 0:
                        //验证旧的支付密码,成功后,就进入下一个阶段
                        String password = mEtPassword.getText().toString();
                        // The Boolean from isPwdValid is unboxed here; it is never null.
                        if (isPwdValid(password)) {
                            validateOldPwd(password);
                        }
                        break;
                    case 1:
                        submitSetPayPwd();
                        break;
                    case 2:
                        submitResetPayPwd();
                        break;
                }
            }

        });
    }

    /**
     * 初次设置支付密码
     */
    final void submitSetPayPwd() {
        // Final so the confirm listener can return the same value after the request succeeds.
        final String password = mEtPassword.getText().toString();
        if (isPwdValid(password)) {
            createBtwVolley()
                    .load("https://m.hotelapp.example/pay_pwd/set").method(Request.Method.POST)
                    .setUIComponent(this)
                    .setParam("security_question", securityQuestion)
                    .setParam("security_question_ans", securityAnswer)
                    .setParam("pay_pwd", password)
                    .setResponseHandler(new BtwVolley.ResponseHandler() {
                        @Override
                        public void onStart() {
                            // onStart shows a progress dialog and onFinish dismisses it; server
                            // and network errors appear as toasts with their messages.
                            getMaterialUIUtils().showProgress(false, R.string.waiting);
                        }

                        @Override
                        public void onBtwError(BtwRespError errorMsg) {
                            UIUtils.showToast(ModifyPayPwdAct.this, errorMsg.errorMessage);
                        }

                        @Override
                        public void onNetworkError(VolleyUtils.NetworkError error) {
                            UIUtils.showToast(ModifyPayPwdAct.this, error.message);
                        }

                        @Override
                        public void onResponse(Object object) {
                            // The result is only set once the user confirms the dialog: RESULT_OK
                            // with the new password under "key_pay_pwd", then the screen closes.
                            DialogBuilder.createConfirmDialog(ModifyPayPwdAct.this, getString(R.string.set_success),
                                    new DialogBuilder.OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent data = new Intent();
                                            data.putExtra("key_pay_pwd", password);
                                            setResult(RESULT_OK, data);
                                            finish();
                                        }
                                    }).show();
                        }

                        @Override
                        public void onFinish() {
                            getMaterialUIUtils().dismissProgress();
                        }
                    }).excute();
        }
    }

    /**
     * 重置支付密码完毕
     */
    final void submitResetPayPwd() {
        final String password = mEtPassword.getText().toString();
        if (isPwdValid(password)) {
            createBtwVolley()
                    .load("https://m.hotelapp.example/pay_pwd/reset").method(Request.Method.POST)
                    .setUIComponent(this)
                    .setParam("security_question_ans", securityAnswer)
                    .setParam("pay_pwd", password)
                    .setResponseHandler(new BtwVolley.ResponseHandler() {
                        @Override
                        public void onStart() {
                            getMaterialUIUtils().showProgress(false, R.string.waiting);
                        }

                        @Override
                        public void onBtwError(BtwRespError errorMsg) {
                            UIUtils.showToast(ModifyPayPwdAct.this, errorMsg.errorMessage);
                        }

                        @Override
                        public void onNetworkError(VolleyUtils.NetworkError error) {
                            UIUtils.showToast(ModifyPayPwdAct.this, error.message);
                        }

                        @Override
                        public void onResponse(Object object) {
                            DialogBuilder.createConfirmDialog(ModifyPayPwdAct.this, getString(R.string.set_success),
                                    new DialogBuilder.OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Reset success closes the screen without setting a
                                            // result, so the caller gets RESULT_CANCELED.
                                            finish();
                                        }
                                    }).show();
                        }

                        @Override
                        public void onFinish() {
                            getMaterialUIUtils().dismissProgress();
                        }
                    }).excute();
        }
    }

    /**
     * Modify password
     */
    private void validateOldPwd(final String password) {
        // Saved before the request so the callback can forward it; each click overwrites it.
        oldPassword = password;
        createBtwVolley()
                .load("https://m.hotelapp.example/pay_pwd/is_pay_pwd_right")
                .method(Request.Method.POST)
                .setParam("pay_pwd", password)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<ValidateOldPwd>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onBtwError(BtwRespError errorMsg) {
                        // A server error is shown inline under the field rather than as a toast.
                        mInputTip.setVisibility(View.VISIBLE);
                        mLine.setBackgroundColor(getResources().getColor(R.color.orangered));
                        mInputTip.setText(errorMsg.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        // A network error shows a fixed string, not the error's own message as the
                        // set and reset paths do.
                        Toast.makeText(ModifyPayPwdAct.this,
                                getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ValidateOldPwd object) {
                        showValidateResult(object);
                    }

                    void showValidateResult(ValidateOldPwd response) {
                        // An isPayPwdRight of 0 means a wrong password; any other value opens the
                        // second step.
                        if (response.isPayPwdRight == 0) {
                            mInputTip.setVisibility(View.VISIBLE);
                            mLine.setBackgroundColor(getResources().getColor(R.color.orangered));
                            mInputTip.setText("原始密码有误");
                        }
                        else {
                            // This screen is not finished, so going back from the second step
                            // returns here.
                            Intent data = new Intent(ModifyPayPwdAct.this, ModifyPayPwdSecondStepActivity.class);
                            data.putExtra("oldPassword", oldPassword);
                            data.putExtra("meb_type", mebType);
                            startActivity(data);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                }).excute();
    }

    /**
     * Accepts exactly six characters of any kind: "12345" fails and shows the tip with an
     * orangered line, while "123456" passes without touching the UI. isEmpty also guards length()
     * against a null argument.
     */
    private Boolean isPwdValid(String pwd) {
        // 密码长度
        Boolean validation_password = false;
        if (!TextUtils.isEmpty(pwd) && pwd.length() == 6) {
            validation_password = true;
        } else {
            mInputTip.setVisibility(View.VISIBLE);
            mLine.setBackgroundColor(getResources().getColor(R.color.orangered));
            mInputTip.setText(getString(R.string.password_tip));
        }

        return validation_password;
    }
}
