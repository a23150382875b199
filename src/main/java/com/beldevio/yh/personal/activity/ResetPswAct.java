/*
 * Resets the login password with an SMS verification code. initViews binds the views by id, wires
 * the send-code, visibility and submit listeners, and pre-fills the phone number from stored
 * preferences. sendVerifyCode and resetPassword each fire one request with no retries. A sent code
 * stamps the static lastSendTime and starts the Handler's 60-second countdown. onDestroy cancels
 * queued requests under the tag ResetPswAct.
 */
package com.beldevio.yh.personal.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.utils.PrefsManager;

public class ResetPswAct extends MyBaseActivity {

	/**
	 * Static and shared by every instance; ResetPswAct$4 sets it and ResetPswAct$5 reads it.
	 */
	public static long lastSendTime;

	TextView sendCodeButton;
	EditText phoneInput;
	EditText passwordInput;
	EditText codeInput;
	Button submitButton;
	ImageView passwordToggle;

	/**
	 * Tracks whether the password field is masked; it starts true and only ResetPswAct$2 flips it.
	 */
	boolean passwordHidden = true;

	/**
	 * Created as a field initializer, so it runs on the main thread's looper; it handles message
	 * 99 for the countdown.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ResetPswAct$5(this);

	void initViews() {
		sendCodeButton = (TextView) findViewById(R.id.tv_verify_code);
		sendCodeButton.setOnClickListener(new ResetPswAct$1(this));
		passwordToggle = (ImageView) findViewById(R.id.iv_password_toggle);
		passwordToggle.setOnClickListener(new ResetPswAct$2(this));
		phoneInput = (EditText) findViewById(R.id.et_phone);
		codeInput = (EditText) findViewById(R.id.et_verify_code);
		passwordInput = (EditText) findViewById(R.id.et_password);
		submitButton = (Button) findViewById(R.id.btn_complete);
		submitButton.setOnClickListener(new ResetPswAct$3(this));

		// The phone field is pre-filled only when a non-empty number is stored.
		String phone = PrefsManager.getInstance(this).getPhone();
		if (!TextUtils.isEmpty(phone)) {
			phoneInput.setText(phone);
		}
	}

	void sendVerifyCode() {
		// The field text goes to the server without a local check, and the server's reply decides
		// between success and error.
		createBtwVolley().load("https://m.hotelapp.example/v2/member/resetPasswordByMobile")
				.setParam("mobile", phoneInput.getText().toString()).method(Request.Method.GET).setRetrys(0).setUIComponent(this)
				.setResponseHandler(new ResetPswAct$4(this)).excute();
	}

	void resetPassword() {
		String phone = phoneInput.getText().toString();
		String password = passwordInput.getText().toString();
		String code = codeInput.getText().toString();
		createBtwVolley().load("https://m.hotelapp.example/v2/member/mobileVerifySetPassword")
				.setParam("mobile", phone)
				.setParam("verify_code", code)
				.setParam("password", password)
				.setParam("login_type", "2")
				.method(Request.Method.POST).setRetrys(0).setUIComponent(this)
				.setResponseHandler(new ResetPswAct$6(this)).excute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll("ResetPswAct");
	}

}
