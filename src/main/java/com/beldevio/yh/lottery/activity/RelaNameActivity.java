/*
 * Real-name form for lottery buying. onCreate runs findViews, showUserInfo and initListeners in
 * that order, so the fields exist before they are filled and wired. submit requires all three
 * trimmed values to be non-empty, writes the name and ID card into the stored user info when a
 * user is present, and returns the typed values with RESULT_OK.
 */
package com.beldevio.yh.lottery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.MyConfig;
import com.beldevio.yh.utils.UIUtils;

/**
 * 购彩实名信息：首次购彩时填写姓名、手机号和身份证号。保存到登录用户的信息中，
 * 并以 name、phone、idnoq 返回给投注页。
 */
public class RelaNameActivity extends MyBaseActivity {

	EditText nameInput;
	EditText phoneInput;
	EditText idCardInput;
	private TextView submitButton;

	public void findViews() {
		nameInput = (EditText) findViewById(R.id.rela_name_input);
		phoneInput = (EditText) findViewById(R.id.rela_phone_input);
		idCardInput = (EditText) findViewById(R.id.rela_id_card_input);
		submitButton = (TextView) findViewById(R.id.submit_button);
	}

	/**
	 * Fills the fields with what the logged-in user already has.
	 */
	private void showUserInfo() {
		UserInfoResult userInfoResult = LoginControl.getInstance(this).getUserInfo();
		if (userInfoResult != null && userInfoResult.userInfo != null) {
			nameInput.setText(userInfoResult.userInfo.name);
			phoneInput.setText(userInfoResult.userInfo.mobile);
			idCardInput.setText(userInfoResult.userInfo.idCard);
		}
	}

	public void initListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(nameInput.getText().toString().trim(), phoneInput.getText().toString().trim(),
						idCardInput.getText().toString().trim());
			}
		});
	}

	final void submit(String name, String phone, String idCard) {
		// Whitespace-only input has been trimmed to empty and is rejected here with a toast,
		// leaving the screen open.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(idCard)) {
			UIUtils.showToast("请填写完整的姓名、手机号和身份证号");
			return;
		}
		LoginControl loginControl = LoginControl.getInstance(this);
		UserInfoResult userInfoResult = loginControl.getUserInfo();
		// Without a stored user the info update and the first_pay flag are skipped, but the values
		// are still returned below.
		if (userInfoResult != null && userInfoResult.userInfo != null) {
			userInfoResult.userInfo.name = name;
			userInfoResult.userInfo.idCard = idCard;
			// An existing mobile is kept; the typed phone fills it only when it is empty, yet the
			// result always carries the typed phone.
			if (TextUtils.isEmpty(userInfoResult.userInfo.mobile)) {
				userInfoResult.userInfo.mobile = phone;
			}
			loginControl.setUserInfo(userInfoResult);
			// 已填写实名信息，之后购彩只校验身份证
			MyConfig.putBoolean(this, userInfoResult.userInfo.mobile, "first_pay", false);
		}
		Intent data = new Intent();
		data.putExtra("name", name);
		data.putExtra("phone", phone);
		data.putExtra("idnoq", idCard);
		// Replaces the RESULT_CANCELED result set in onCreate.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rela_name);
		// 未提交就返回时也交回一个 Intent：投注页在 onActivityResult 中总会读取它
		setResult(RESULT_CANCELED, new Intent());
		// Must come before showUserInfo and initListeners, which use the views it finds.
		findViews();
		showUserInfo();
		initListeners();
	}
}
