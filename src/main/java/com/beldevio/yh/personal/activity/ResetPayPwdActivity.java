/*
 * Recovers the pay password by having the user answer a security question. onCreate binds views
 * through ButterKnife, wires the listeners and fetches member info; the info handler either shows
 * the stored question or prompts to set a pay password. The complete button, enabled only for
 * answers of 2 to 10 characters, posts the answer for checking. A correct answer opens
 * ModifyPayPwdActivity with that answer and closes this screen.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.utils.DialogBuilder;

/**
 * Description：找回支付密码
 */
public class ResetPayPwdActivity extends MyBaseActivity {

    // assigned by ResetPayPwdActivity$$ViewInjector
    TextView tvQuestion;
    EditText answerInput;
    TextView tvComplete;
    TextView tvFindPayQuestion;

    /**
     * Package-level bridge so that ResetPayPwdActivity$4 can call the private showQuestion.
     */
    static void access$2600(ResetPayPwdActivity activity, String question) {
        activity.showQuestion(question);
    }

    private void showQuestion(String question) {
        tvQuestion.setText(question);
    }

    /**
     * Posts the answer to the server for checking; ResetPayPwdActivity$6 reacts and opens the next
     * screen only on success.
     */
    private void checkAnswer(String answer) {
        createBtwVolley()
                .load("https://m.hotelapp.example/pay_pwd/is_security_qu_ans_right")
                .method(Request.Method.POST)
                .setParam("security_question_ans", answer)
                .setUIComponent(this)
                .setResponseHandler(new ResetPayPwdActivity$6(this, answer)).excute();
    }

    private void initViews() {
        tvComplete.setOnClickListener(new ResetPayPwdActivity$1(this));
        answerInput.addTextChangedListener(new ResetPayPwdActivity$2(this));
        // The label shows the same hard-coded number that the call dialog dials.
        tvFindPayQuestion.setText("400-555-0100");
        tvFindPayQuestion.setOnClickListener(new ResetPayPwdActivity$3(this)); // 点击拨打电话
    }

    private void loadUserInfo() {
        createBtwVolley()
                .load("https://m.hotelapp.example/member_v2/info/get")
                .method(Request.Method.GET)
                .setUIComponent(this)
                .setResponseHandler(new ResetPayPwdActivity$4(this)).excute();
    }

    final void showSetPayPwdDialog() {
        DialogBuilder.createConfirmDialog(this, getString(R.string.not_set_pay_pwd),
                new ResetPayPwdActivity$5(this)).show();
    }

    /**
     * Empty input only sets an error on the field and sends nothing.
     */
    final void submitAnswer() {
        String answer = answerInput.getText().toString();
        if(TextUtils.isEmpty(answer)) {
            answerInput.setError(getString(R.string.empty_answer));
        } else {
            //跳转到下一步页面 请求验证
            checkAnswer(answer);
        }
    }

    final void openModifyPayPwd(String answer) {
        Intent intent = new Intent(ResetPayPwdActivity.this, ModifyPayPwdActivity.class);
        // ModifyPayPwdActivity receives the verified answer under key_pay_pwd_answer, and finish
        // removes this screen.
        intent.putExtra("key_pay_pwd_answer", answer);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pay_pwd_question);

        // Injection must come before initViews, which uses the bound fields.
        ButterKnife.inject(this);

        initViews();
        loadUserInfo();
    }
}
