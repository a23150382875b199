/*
 * Launch screen that waits 500 ms and then routes either to the guide pages or to the home page.
 * onCreate reads a splash_show number from the analytics online config, treating an empty value as
 * 0. It then enables push and reads the is_first_open_app flag (default true) from private
 * preferences, before scheduling navigateNext. Every route starts one activity and finishes this
 * one, so pressing back does not return to the splash.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.beldevio.yh.R;

import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.homePage.activity.HomePageAct;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 欢迎界面<br>
 * <p>
 * 1. 引导页面<br>
 * 首次进入app时，在欢迎界面间隔0.5秒后进入引导界面<br>
 * 2. app主体界面<br>
 * 非首次启动时，在欢迎界面间隔0.5秒后进入首页
 * </p>
 * 
 */
public class AppStartAct extends MyBaseActivity {
	private ImageView splashImage;
	private boolean firstOpen;
	private SharedPreferences prefs;
	private int splashMode;

	private void initViews() {
		splashImage = (ImageView) findViewById(R.id.splashImage);
	}

	private void delayNavigate() {
		// new Handler() binds to the current main-thread looper, so navigateNext runs on the UI
		// thread once the 500 ms delay has passed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				navigateNext();
			}
		}, 500);
	}

	final void navigateNext() {
		if (firstOpen) {
			// 小米渠道且未开启闪屏配置时直接进入首页
			if (YHApplication.getInstance().readUmengChannel()
					.equals("xiaomi")
					&& splashMode == 0) {
				// Reached on a first launch when the channel equals the fixed name and splashMode
				// is 0. It passes tab 0 as an extra.
				Intent intent = new Intent(AppStartAct.this, HomePageAct.class);
				intent.putExtra("tab", 0);
				startActivity(intent);
			} else {
				// Only this branch clears the first-open flag. The home-page branch above leaves
				// it true, so the channel check runs again on the next launch.
				prefs.edit().putBoolean("is_first_open_app", false).commit();
				startActivity(new Intent(this, AppGuidePageActivity.class));
			}
			finish();
		} else {
			// 进入首页
			Intent intent = new Intent(AppStartAct.this, HomePageAct.class);
			intent.putExtra("tab", 0);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_start);

		MobclickAgent.updateOnlineConfig(this);
		String spShow = MobclickAgent.getConfigParams(this, "splash_show");
		if (TextUtils.isEmpty(spShow)) {
			splashMode = 0;
		} else {
			// The config value must parse as a decimal int. Any other non-empty text makes
			// parseInt throw NumberFormatException.
			splashMode = Integer.parseInt(spShow);
		}

		PushAgent.getInstance(this).enable();

		prefs = this.getSharedPreferences("share_app_tag", MODE_PRIVATE);
		firstOpen = prefs.getBoolean("is_first_open_app", true);
		initViews();
		delayNavigate();
	}
}
