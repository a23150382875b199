/*
 * Registers an account by mobile number, password and SMS verification code. When the
 * IV_IS_LEVELUP_VIEW extra is true, it instead attaches a mobile number to a third-party login
 * through different endpoints. Tapping the send-code text requests a code and, on success, starts
 * a 60-second countdown driven by countdownHandler and the static lastSendTime. Submit first asks
 * the server whether the number is registered; only if not does it check the local fields and call
 * submitRegistration, which posts the form and reports success. onDestroy cancels requests tagged
 * for this screen and pending countdown ticks.
 */
package com.beldevio.yh.personal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.model.checkmobile.CheckMobile;
import com.beldevio.yh.travel.BeldevioProvision;
import com.beldevio.yh.utils.HashMapRequest;
import com.beldevio.yh.utils.Tools;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.NavigationBar;

import java.util.HashMap;

public class RegisterAct extends MyBaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_fragment);
        // Read before initViews; it selects the code and registration endpoints, the login_type
        // value and the kind of success feedback.
        isUpgrade = getIntent().getBooleanExtra("IV_IS_LEVELUP_VIEW", false);
		initViews();
	
	}
	NavigationBar navBar;
	TextView sendCodeView, agreementView;
	Button submitButton;
	EditText mobileInput, passwordInput, verifyCodeInput;
	CheckBox agreeCheckBox;
	/**
	 * Stays 0 until the send-code text is tapped, and is set to 1 at the tap before the code
	 * request's result is known. Submit refuses to proceed while it is 0.
	 */
	int verifyState = 0;
	boolean passwordMode = true;
	boolean codeMode = true;
	boolean isUpgrade;

	/** Hides this screen's progress before the shared listener reports the network error. */
	final Response.ErrorListener progressErrorListener = new Response.ErrorListener() {
		final Response.ErrorListener base = Tools.createErrorListener(R.string.def_network_error);

		@Override
		public void onErrorResponse(VolleyError error) {
			getMaterialUIUtils().hideProgress();
			base.onErrorResponse(error);
		}
	};
	/** time the last verification code was sent; a new one may be sent after 60 seconds **/
	public static long lastSendTime;
	
	Handler firstHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
		}
	};	
	
	@SuppressLint("HandlerLeak")
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 99 is the only message acted on. Each tick recomputes the remaining time from
			// lastSendTime instead of decrementing a counter, so late ticks do not drift.
			if (msg.what == 99) {
				long delta = System.currentTimeMillis() - lastSendTime;
				// Integer division truncates. For example, 15,400 ms after sending gives 15 s
				// elapsed and 45 remaining, while from 60,000 ms on the result is 0 or less and
				// the text is re-enabled.
				long rem = 60 - (delta / 1000);
				if (rem > 0) {
					sendCodeView.setText(rem + "秒后可重新发送");
					countdownHandler.postDelayed(new Runnable() {
						public void run() {
							countdownHandler.sendEmptyMessage(99);
						}
					}, 1000);
					sendCodeView.setEnabled(false);
				} else {
					sendCodeView.setText("发送验证码");
					sendCodeView.setEnabled(true);
				}
			}
		}
	};
	void initViews() {
		navBar=(NavigationBar)this.findViewById(R.id.net_bar);
		
		sendCodeView = (TextView) this.findViewById(R.id.tv_send_verify_code);
		sendCodeView.setOnClickListener(this);
		mobileInput = (EditText) this.findViewById(R.id.et_mobile);
		passwordInput = (EditText) this.findViewById(R.id.et_password);
		verifyCodeInput = (EditText) this.findViewById(R.id.et_verify_code);
		submitButton = (Button) this.findViewById(R.id.btn_packet_submit);
		submitButton.setEnabled(true);
		submitButton.setOnClickListener(new View.OnClickListener() {
			// Both fields belong to this listener and persist between clicks. mobile holds the
			// text from the latest click, and checkedMobile holds the number last sent for
			// checking.
			String mobile;
			String checkedMobile = "";

			public void onClick(View view) {
				mobile = mobileInput.getText().toString();
				
				// Only an entry of exactly 11 characters is checked; any other non-empty length
				// gets no message.
				if (mobile.length() == 11) {
					checkedMobile = mobile;
					
					getMaterialUIUtils().showProgress();
					
					ExVolley.with(RegisterAct.this).load("https://m.member-api.example/v2/member/isMobileRegistered")
							.method(Method.GET).setParam("mobile", checkedMobile)
							.response(new Response.Listener<CheckMobile>() {
										@Override
										public void onResponse(
												CheckMobile response) {
											
											getMaterialUIUtils().hideProgress();
											
											// Only errorCode 0 together with the string "true"
											// counts as registered. Any other reply, including a
											// nonzero errorCode, goes on to the field checks and
											// submission.
											if (response.errorCode == 0 && response.result.is_mobile_registered.equals("true")) {
												// The toast appears only if the latest click's text
												// still equals the checked number. It is not shown
												// after a later click with a different-length entry,
												// for example.
												if (checkedMobile.equals(mobile)) {
													
													UIUtils.showToast("用户已注册，请直接登录");
												}
											} else{
												 if ("".equals(passwordInput.getText().toString())){//判断密码是否为空
													 UIUtils.showToast("密码不能为空");
												 }else if ("".equals(verifyCodeInput.getText().toString())) {//判断验证码是否为空
													 UIUtils.showToast("请您填写验证码");
												 }else if (verifyState == 0) {
													 UIUtils.showToast("验证码有误"); 
												 }else {
												submitRegistration();
												 }
											}
										}
									}, CheckMobile.class).error(progressErrorListener).excute();
				} else {
					if ("".equals(mobileInput.getText().toString())) {
						UIUtils.showToast("手机号不能为空");
					}
					
				}
				
			}
		});
		submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button_corner));
		agreementView = (TextView) this.findViewById(R.id.tv_provision);
		agreementView.setOnClickListener(this);
		agreeCheckBox = (CheckBox) this.findViewById(R.id.ckb_agree);
		agreeCheckBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					submitButton.setEnabled(true);
					submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button_corner));
				}else {
					submitButton.setBackgroundColor(getResources().getColor(R.color.yahui_gray_cccccc));
					submitButton.setEnabled(false);
				}
			}
		});
		setupNavigation();
	}
	
	void setupNavigation() {
		navBar.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RegisterAct.this, LoginAndRegistActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
	}

	void submitRegistration() {

		// Fields are read again here, after the server has answered, so edits made while the check
		// was pending are what gets submitted.
		final String mobile = mobileInput.getText().toString();
		String password = passwordInput.getText().toString();
		String verifyCode = verifyCodeInput.getText().toString();
		String registryURL; 
		String loginType;
		if(isUpgrade){
			registryURL = "https://m.member-api.example/v2/member/thirdPartySetMobileVerify";
			loginType = "";
		}else{
			registryURL = "https://m.member-api.example/v2/member/mobileVerifySetPassword";
			loginType = "2";
		}
		
		// Retries are set to 0 for this POST. Progress is shown in onStart and hidden in onFinish.
		getBtwVolley().load(registryURL)
				.setParam("mobile", mobile)
				.setParam("verify_code", verifyCode)
				.setParam("password", password)
				.setParam("login_type", loginType)
				
				.method(Method.POST)
				.setRetrys(0)
				.setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<HashMap<String, Integer>>() {
					@Override
					public void onResponse(HashMap<String, Integer> obj) {
						handleRewardResponse(obj);
					}

					private void handleRewardResponse(HashMap<String, Integer> obj) {
						// A missing "reward" counts as 0; for example, 50 gives a success message
						// naming 50 coins, and 0 or less gives the plain message.
						int reward=obj.get("reward") == null ? 0 : obj.get("reward");
						// In upgrade mode only a toast is shown and the screen stays open;
						// otherwise the success dialog's button closes the screen.
						if (isUpgrade) {
                        	UIUtils.showToast( "升级成功");
						}else{
							String message=null;
							if (reward>0) {
								message = "注册成功。获得"+reward+"优享币";
							}else{
								message = "注册成功";
							}
							
							UIUtils.showSuccessDialog(RegisterAct.this, message).findViewById(R.id.registSuccess_ivAlertDlgButton).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									finish();
								}
							});
						}
						
					}
					
					@Override
					public void onStart() {
						getMaterialUIUtils().showProgress();
					}
					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
						UIUtils.showToastById(R.string.def_network_error);
						
					}
					@Override
					public void onFinish() {
						getMaterialUIUtils().hideProgress();
					}
					@Override
					public void onBtwError(BtwRespError error) {
						UIUtils.showToast(error.errorMessage);
					}
				}).excute();
	}
	
	/**获取验证码**/
	void sendVerifyCode(){
		
		// Both templates receive the mobile text in place of %s through API.format.
		String url=isUpgrade?"https://m.member-api.example/v2/member/thirdPartySetMobile?mobile=%s":"https://m.member-api.example/v2/member/registerMobile?mobile=%s";
		
		String mobile = mobileInput.getText().toString();
		
		getMaterialUIUtils().showProgress();
		RequestQueue requestQueue = YHApplication.getRequestQueue(this);
		HashMapRequest verifyRequest = new HashMapRequest(Method.GET, API.format(url,mobile),new Response.Listener<HashMap<String,String>>(){

			@Override
			public void onResponse(HashMap<String, String> response) {
				getMaterialUIUtils().hideProgress();
				// A non-empty errmsg is the failure signal. Otherwise the send time is recorded
				// and the first countdown tick runs at once, which disables the send-code text.
				if (!TextUtils.isEmpty(response.get("errmsg"))) {
					UIUtils.showToast( response.get("errmsg"));
					
				} else {
					lastSendTime = System.currentTimeMillis();
					countdownHandler.sendEmptyMessage(99);
				}
			
			
			}
			
		}, progressErrorListener);
		verifyRequest.addMarker("RegisterAct");
		requestQueue.add(verifyRequest);
		
	}
	@Override
	public void onClick(View view) {
		// Only the agreement link and the send-code text use this listener; submit and back have
		// their own listeners.
		switch (view.getId()) {
		case R.id.tv_provision:
			startActivity(new Intent(this, BeldevioProvision.class));
			break;
		case R.id.tv_send_verify_code:
			verifyState = 1;
			sendVerifyCode();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests in the shared queue tagged "RegisterAct" and drops pending countdown
		// messages and runnables, so no tick updates views after destroy.
		YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll("RegisterAct");
		countdownHandler.removeCallbacksAndMessages(null);
	}
}
