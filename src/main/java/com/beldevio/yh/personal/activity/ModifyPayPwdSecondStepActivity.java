/*
 * Runs the second step of changing the pay password: the user types a new six-character password,
 * which is sent together with the old one carried in from the previous screen. onCreate reads the
 * old password and member type from the Intent, injects the views and wires the listeners. The
 * next button runs validatePassword and, only if it passes, changePassword posts both values. A
 * successful response turns both step bars green and shows a confirm dialog that returns to
 * ModifyPasswordActivity with the member type.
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

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBasicActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.utils.DialogBuilder;
import com.beldevio.yh.utils.UIUtils;

public class ModifyPayPwdSecondStepActivity extends MyBasicActivity {

    LinearLayout navBack;
    Toolbar toolbar;
    View progressBar01;
    View progressBar02;
    EditText etPassword;
    ImageView icon;
    LinearLayout showPasswordLayout;
    View line;
    TextView inputTip;
    RippleView nextBt;

    /**
     * Tracks whether etPassword is masked; starting at true means the first tap on
     * showPasswordLayout reveals the text.
     */
    boolean passwordHidden = true;
    /**
     * Read from the oldPassword extra in onCreate and sent as pay_pwd; getStringExtra yields null
     * when the extra is missing.
     */
    String oldPassword;
    int mebType;

    /**
     * Accepts only a non-empty string of exactly six characters. "12345" or "1234567" shows the
     * tip, paints the underline red and returns false, while "123456" returns true with no UI
     * change.
     */
    private Boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password) || password.length() != 6) {
            inputTip.setVisibility(View.VISIBLE);
            line.setBackgroundColor(getResources().getColor(R.color.btw_red));
            inputTip.setText(getString(R.string.alert_new_password_error));
            return false;
        }

        return true;
    }

    final void changePassword(String oldPassword, String newPassword) {
        createBtwVolley().load("https://m.travelapp.example/pay_pwd/update")
                .method(Request.Method.POST)
                .setUIComponent(this)
                .setParam("pay_pwd", oldPassword)
                .setParam("new_pay_pwd", newPassword)
                .setResponseHandler(new BtwVolley.ResponseHandler<Object>() {
                    @Override
                    public void onBtwError(BtwRespError<Object> error) {
                        // Code 1001 gets the local old-password message; any other code shows the
                        // text the server sent.
                        switch (error.errorCode) {
                            case 1001:
                                UIUtils.showMessageDialog(ModifyPayPwdSecondStepActivity.this, getString(R.string.alert_old_password_error));
                                break;
                            default:
                                UIUtils.showMessageDialog(ModifyPayPwdSecondStepActivity.this, error.errorMessage);
                        }

                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        UIUtils.showMessageDialog(ModifyPayPwdSecondStepActivity.this, error.message);
                    }

                    @Override
                    public void onResponse(Object data) {
                        // Runs only on success: both step bars turn green before the confirm
                        // dialog opens.
                        progressBar01.setBackgroundColor(getResources().getColor(R.color.yh_green));
                        progressBar02.setBackgroundColor(getResources().getColor(R.color.yh_green));

                        DialogBuilder.createConfirmDialog(ModifyPayPwdSecondStepActivity.this, getString(R.string.modify_paypwd_success), new DialogBuilder.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(ModifyPayPwdSecondStepActivity.this, ModifyPasswordActivity.class);
                                intent.putExtra("meb_type", mebType);
                                // With CLEAR_TOP, if ModifyPasswordActivity is already in the
                                // task, every activity above it is closed and it comes to the
                                // front; the finish() call below closes this screen either way.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
                    }


                    @Override
                    public void onStart() {
                        // Progress opens when the request starts and is closed in onFinish, not in
                        // onResponse or the error callbacks.
                        getMaterialUIUtils().showProgress(false,R.string.alert_info_changing);
                    }
                }).excute();

    }


    private void initToolbar() {
        toolbar.setTitle("");
        setToolbar(toolbar);

        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initListeners() {
        // Long press is turned off on the password box, so it offers no text selection or copy
        // menu.
        etPassword.setLongClickable(false);

        showPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between plain and masked text and swaps the icon, keeping passwordHidden
                // in step with what the box shows.
                if (passwordHidden) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    icon.setImageResource(2130837856);
                    passwordHidden = false;
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    icon.setImageResource(2130838227);
                    passwordHidden = true;
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches reset the underline colour and hide the tip, undoing the error
                // look set by validatePassword. Only the visibility of the show-password toggle
                // depends on whether any text is present.
                if (!TextUtils.isEmpty(etPassword.getText().toString())) {
                    showPasswordLayout.setVisibility(View.VISIBLE);
                    line.setBackgroundColor(getResources().getColor(R.color.input_underline_color));
                    inputTip.setVisibility(View.INVISIBLE);

                } else {
                    showPasswordLayout.setVisibility(View.INVISIBLE);
                    line.setBackgroundColor(getResources().getColor(R.color.input_underline_color));
                    inputTip.setVisibility(View.INVISIBLE);
                }
            }
        });


        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newPassword = etPassword.getText().toString();
                // changePassword is called only when validation passes; a failed check leaves the
                // error shown until the next edit.
                Boolean validateResult = validatePassword(newPassword);

                if (validateResult) {
                    changePassword(oldPassword, newPassword);
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_password_second_step);
        // Injection must follow setContentView so the views exist, and must come before
        // initToolbar and initListeners, which use the injected fields.
        ButterKnife.inject(this);

        // meb_type defaults to 0 when absent and is handed back to ModifyPasswordActivity after a
        // successful change.
        mebType = getIntent().getIntExtra("meb_type",0);
        oldPassword = getIntent().getStringExtra("oldPassword");

        initToolbar();
        initListeners();

    }

}
