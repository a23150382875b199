package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.beldevio.yh.utils.UIUtils;

/**
 * First step of retrieving the login password: the phone and the SMS code. It is ResetPswAct's
 * screen (the same code sending and resend countdown) without the password field; the new password
 * is set in RetrievePasswordThirdStepActivity, which gets the phone, the code, "flag" (0 from the
 * login screen, 1 from the password hub) and "meb_type".
 */
public class RetrievePasswordFirstStepActivity extends ResetPswAct {

    int entryFlag;
    int mebType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entryFlag = getIntent().getIntExtra("flag", 0);
        mebType = getIntent().getIntExtra("meb_type", 0);
    }

    @Override
    void initViews() {
        super.initViews();
        passwordInput.setVisibility(View.GONE);
        passwordToggle.setVisibility(View.GONE);
        submitButton.setText("下一步");
    }

    /**
     * Instead of resetting here, goes on to the step that sets the new password.
     */
    @Override
    void resetPassword() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            UIUtils.showToast("请输入手机号和验证码");
            return;
        }
        Intent intent = new Intent(this, RetrievePasswordThirdStepActivity.class);
        intent.putExtra("mobileNum", phone);
        intent.putExtra("verificationCode", code);
        intent.putExtra("flag", entryFlag);
        intent.putExtra("meb_type", mebType);
        startActivity(intent);
    }
}
