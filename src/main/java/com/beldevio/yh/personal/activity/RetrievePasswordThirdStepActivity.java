/*
 * Runs the final step of password retrieval: the user types a new password, which is checked
 * locally, then posted with the mobile number and verification code taken from the launching
 * Intent. validatePassword stores the accepted text in password, and resetPassword reads it, so
 * the request goes out only after a passing check. The response handler shows progress in onStart
 * and dismisses it in each terminal callback. On success a tip dialog appears, and its button
 * returns either to the login screen or to the modify-password screen, depending on entryFlag.
 */
package com.beldevio.yh.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.andexert.library.RippleView;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBasicActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.utils.UIUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RetrievePasswordThirdStepActivity extends MyBasicActivity {

	LinearLayout mNavBack;
	Toolbar mToolbar;

	View mProgressBar01;
	View mProgressBar02;
	View mProgressBar03;
	EditText mNewPasswordInput;
	LinearLayout mShowPasswordLayout;
	View mLine;
	TextView mInputTip;
	RippleView mNextBt;
	ImageView mIcon;

	/**
	 * Both are read from Intent extras in initListeners and are null when the extras are absent.
	 */
	private String mobileNum;
	private String verificationCode;
	private String password;

	int entryFlag;//1-从个人信息修改密码  0-从登录界面
	int mebType;

	/**
	 * Tracks the current input type of mNewPasswordInput; each tap on mShowPasswordLayout flips
	 * it.
	 */
	boolean passwordHidden = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before injection, because the binder searches the view
		// hierarchy and fails on missing ids.
		setContentView(2130903337);
		ButterKnife.inject(this);
		ButterKnife.inject(this);

		// Both default to 0, so a missing flag extra takes the login-screen branch after a
		// successful reset.
		entryFlag = getIntent().getIntExtra("flag", 0);
		mebType = getIntent().getIntExtra("meb_type", 0);

		// Both helpers dereference injected views, so they must follow injection.
		initToolbar();
		initListeners();
	}

	private void initToolbar() {
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
		mNavBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initListeners() {
		// 延迟后弹出键盘
		final Timer timer = new Timer();
		// The task runs once after 600 ms on the Timer's own thread. Cancelling inside run ends
		// that thread after the single keyboard toggle.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputMethodManager =
						(InputMethodManager) getSystemService("input_method");
				inputMethodManager.toggleSoftInput(0, 2);
				timer.cancel();
			}

		}, 600);

		mNewPasswordInput.setLongClickable(false);
		mobileNum = getIntent().getStringExtra("mobileNum");
		verificationCode = getIntent().getStringExtra("verificationCode");

		mShowPasswordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swapping the input type switches between masked and visible characters. The icon
				// changes to match, and the flag flips so the next tap reverses it.
				if (passwordHidden) {
					// show password
					mNewPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					mIcon.setImageResource(2130837856);
					passwordHidden = false;
				} else {
					// hide password
					mNewPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType
							.TYPE_TEXT_VARIATION_PASSWORD);
					mIcon.setImageResource(2130838227);
					passwordHidden = true;
				}
			}
		});

		mNewPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only non-empty text clears the error state. Emptying the field leaves the tip
				// and line as they are until validatePassword runs again.
				if (!TextUtils.isEmpty(mNewPasswordInput.getText().toString())) {
					mShowPasswordLayout.setVisibility(View.VISIBLE);
					mLine.setBackgroundColor(
							getResources().getColor(
									2131361826));
					mInputTip.setVisibility(View.INVISIBLE);
				}
			}
		});


		mNextBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validatePassword()) {
					resetPassword();
				}
			}
		});

	}

	/**
	 * Checks run in order: empty, then shorter than 6. For example, "12345" gets the length tip
	 * and "123456" is stored. A failure shows the tip and recolors the line, and returns false
	 * without touching password.
	 */
	final boolean validatePassword() {
		boolean result = false;
		String passwordString = mNewPasswordInput.getText().toString();
		if (TextUtils.isEmpty(passwordString)) {
			mInputTip.setVisibility(View.VISIBLE);
			mLine.setBackgroundColor(
					getResources().getColor(2131361992));
			mInputTip.setText("新密码不能为空");
		} else if (passwordString.length() < 6) {
			mInputTip.setVisibility(View.VISIBLE);
			mLine.setBackgroundColor(
					getResources().getColor(2131361992));
			mInputTip.setText("密码长度不能少于6位");
		} else {
			password = passwordString;
			result = true;
		}
		return result;
	}

	void resetPassword() {
		// The request is a POST with three parameters. onStart shows the progress indicator, and
		// the error, network-error, response and finish callbacks each dismiss it.
		createBtwVolley().load("https://m.app.example/login_pwd/reset")
				.method(Request.Method.POST)
				.setParam("mobile", mobileNum)
				.setParam("verify_code", verificationCode)
				.setParam("password", password)
				.setUIComponent(this)
				.setResponseHandler(new ResponseHandler<Object>() {
					@Override
					public void onBtwError(BtwRespError<Object> btwRespError) {
						getMaterialUIUtils().dismissProgress();
						UIUtils.showToast(btwRespError.errorMessage.toString());
					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().dismissProgress();
					}

					@Override
					public void onNetworkError(NetworkError volleyError) {
						getMaterialUIUtils().dismissProgress();
						UIUtils.showToast(2131624427);
					}

					@Override
					public void onResponse(Object result) {
						getMaterialUIUtils().dismissProgress();

						// All three step bars get the same color resource once the server accepts
						// the reset.
						mProgressBar01.setBackgroundColor(getResources().getColor(2131361985));
						mProgressBar02.setBackgroundColor(getResources().getColor(2131361985));
						mProgressBar03.setBackgroundColor(getResources().getColor(2131361985));

						final Dialog dialog = UIUtils.showTipDialog(RetrievePasswordThirdStepActivity.this, "密码重置成功");
						View button = dialog.findViewById(R.id.positiveButton);
						// The dialog's own positive button gets this listener, so dismissing also
						// navigates. An entryFlag other than 0 or 1 only dismisses the dialog.
						button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (entryFlag == 0) {
									Intent intent = new Intent(RetrievePasswordThirdStepActivity.this, LoginAndRegistActivity.class);
									// CLEAR_TOP finishes any activities above an existing instance
									// of the target in the task. finish() also closes this step.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								} else if (entryFlag == 1) {
									Intent intent = new Intent(RetrievePasswordThirdStepActivity.this, ModifyPasswordActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									// meb_type is passed back so the modify-password screen
									// receives the same value this step was given.
									intent.putExtra("meb_type", mebType);
									startActivity(intent);
									finish();
								}
							}
						});

					}

					@Override
					public void onStart() {
						getMaterialUIUtils().showProgress();
					}
				})
				.excute();
	}
}
