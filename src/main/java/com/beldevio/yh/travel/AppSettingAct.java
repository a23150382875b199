/*
 * Settings page with four image buttons (about, login or logout, app recommendations and
 * feedback), all handled by one onClick switch on the view id. The login button's icon and label
 * follow the loggedIn flag, which is read from LoginControl once when the views are set up.
 * Logging out stays on the page and clears the flag. Logging in opens the login screen and closes
 * this page. Any call to this class's overridePendingTransition also finishes the page.
 */
package com.beldevio.yh.travel;

import com.beldevio.yh.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.base.BaseActivity;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.utils.LoginControl;

public class AppSettingAct extends BaseActivity implements View.OnClickListener {
	ImageView aboutButton;
	ImageView loginButton;
	ImageView recommendButton;
	ImageView feedbackButton;
	TextView loginText;
	boolean loggedIn;

	/**
	 * Updates the views from the cached flag only. It does not query LoginControl itself.
	 */
	private void updateLoginState() {
		if (loggedIn) {
			loginButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_out_login));
			loginText.setText("登出帐号");
		} else {
			loginButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_login));
			loginText.setText("登入帐号");
		}
	}

	public void initViews() {
		aboutButton = (ImageView) findViewById(R.id.setting_about_rightbtn);
		aboutButton.setOnClickListener(this);

		loginButton = (ImageView) findViewById(R.id.setting_login_rightbtn);
		loginButton.setOnClickListener(this);
		loginText = (TextView) findViewById(R.id.login_text);
		// 检查登录状态
		loggedIn = LoginControl.getInstance(this).isLogin();
		updateLoginState();

		recommendButton = (ImageView) findViewById(R.id.setting_app_recommend);
		recommendButton.setOnClickListener(this);
		feedbackButton = (ImageView) findViewById(R.id.setting_feedback);
		feedbackButton.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.setting_about_rightbtn:
			intent = new Intent(AppSettingAct.this, AboutOurAct.class);
			startActivity(intent);
			// Calls the superclass version directly, bypassing this class's override, so the slide
			// animation is set without that override's finish.
			super.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.setting_login_rightbtn:
			// Checks the live login state rather than the cached flag. On the login path the page
			// is finished first, so the updateLoginState that follows only redraws a page that is
			// closing.
			if (LoginControl.getInstance(this).isLogin()) {
				LoginControl.getInstance(this).logout();
				loggedIn = false;
			} else {
				startActivity(new Intent(this, LoginAndRegistActivity.class));
				finish();
			}
			updateLoginState();
			break;
		case R.id.setting_app_recommend:
			startActivity(new Intent(this, AppRecommendAct.class));
			break;
		case R.id.setting_feedback:
			startActivity(new Intent(this, FeedbackAct.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_setting);
		initViews();
	}

	/**
	 * 设置切换动画后关闭当前页面
	 */
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(enterAnim, exitAnim);
		finish();
	}

}
