/*
 * Runs a phone-and-password login screen that also offers WeChat sign-in, a password visibility
 * toggle and links to registration and password recovery. onCreateView creates the push agent and
 * the WeChat API, then wires views, toolbar and listeners in that order, because each later step
 * reads fields the earlier one fills. Tapping login validates both fields and posts the
 * credentials. On success a second request fetches the user profile, which is stored in
 * LoginControl before the activity returns RESULT_OK and finishes. Just before finishing,
 * AddAliasTask registers the member id as a push alias on a background thread.
 */
package com.beldevio.yh.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.andexert.library.RippleView;
import com.beldevio.yh.R;
import com.beldevio.yh.base.Constants;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.personal.activity.RetrievePasswordFirstStepActivity;
import com.beldevio.yh.personal.model.login.LoginResult;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.personal.model.user.UserInfoResult.UserInfo;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.PrefsManager;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.Validation;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

public class LoginFragment extends MyBaseFragment implements OnClickListener {

	private Toolbar toolbar; 
	private LinearLayout backLayout;

	TextView retrievePasswordLink;
	RippleView loginButton;
	EditText phoneInput;
	EditText passwordInput;
	TextView phoneError;
	TextView passwordError;
	View phoneUnderline;
	View passwordUnderline;
	ImageView clearPhoneButton;
	ImageView togglePasswordButton;
	private TextView registerLink;
	private RelativeLayout wechatLoginLayout;

	String phone;
	String password;

	IWXAPI wxApi;

	/**
	 * True means the next tap on the toggle switches the field to plain visible text and shows the
	 * closed-eye icon. False means the next tap masks it again and shows the open-eye icon.
	 */
	boolean passwordVisible = true;

	/**
	 * Created in initListeners. loadUserInfo writes the fetched profile into it, so it must exist
	 * before any login response arrives.
	 */
	UserInfoResult userInfoResult;
	
	/**
	 * Set in onCreateView and read by AddAliasTask through its fragment reference to call
	 * addAlias.
	 */
	PushAgent pushAgent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_login, container, false);
		
		// 友盟推送
		pushAgent = PushAgent.getInstance(getActivity());
		// The WeChat API is registered here, before initListeners attaches the WeChat click
		// handler that uses wxApi.
		pushAgent.onAppStart();

		wxApi = WXAPIFactory.createWXAPI(getActivity(),
				"YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// initToolbar and initListeners dereference the view fields, so initViews must run first.
		initViews(view);
		initToolbar();
		initListeners();

		return view;
	}

	/**
	 * 初始化界面组件
	 */
	private void initViews(View view) {
		// 标题栏
		toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		backLayout = (LinearLayout) view.findViewById(R.id.back_layout_toolbar);

		retrievePasswordLink = (TextView) view
				.findViewById(R.id.fragment_login_retrieve_password);
		loginButton = (RippleView) view
				.findViewById(R.id.fragment_login_login_button);
		phoneInput = (EditText) view.findViewById(R.id.fragment_login_phone);
		passwordInput = (EditText) view
				.findViewById(R.id.fragment_login_password);
		phoneUnderline = view.findViewById(R.id.fragment_login_phone_underline);
		passwordUnderline = view
				.findViewById(R.id.fragment_login_password_underline);
		phoneError = (TextView) view.findViewById(R.id.fragment_login_phone_error);
		passwordError = (TextView) view.findViewById(R.id.fragment_login_password_error);
		clearPhoneButton = (ImageView) view
				.findViewById(R.id.fragment_login_clear_phone);
		togglePasswordButton = (ImageView) view
				.findViewById(R.id.fragment_login_toggle_password);
		registerLink = (TextView) view
				.findViewById(R.id.fragment_login_regist_link);
		wechatLoginLayout = (RelativeLayout) view.findViewById(R.id.wechat_login_layout);
	}

	
	/**
	 * 用于标识登录成功的用户
	 */
	private void setPushAlias(UserInfo userInfo){
		// The alias is the member id as text, and the tag is a fixed string. The task holds this
		// fragment only to reach pushAgent.
		AddAliasTask addAliasTask = new AddAliasTask(this, String.valueOf(userInfo.mebId), "BELDEVIO");
		addAliasTask.execute();
	}
	
	public static LoginFragment newInstance() {
		return new LoginFragment();
	}

	/**
	 * 初始化标题栏
	 */
	private void initToolbar() {
		
		toolbar.setTitle("");
		
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back closes the whole hosting activity rather than popping this fragment.
				getActivity().finish();
			}
		});
	}

	/**
	 * 获取用户信息
	 */
	final void loadUserInfo() {
		// Progress shown by the login request's onStart stays up through this request. It is
		// dismissed only in onUserInfoLoaded or in one of the error callbacks.
		createBtwVolley().load("http://m.app.example/member_v2/info/get")
				.method(Method.GET).setUIComponent(this)
				.setResponseHandler(new ResponseHandler<UserInfo>() {

					@Override
					public void onResponse(UserInfo response) {
						onUserInfoLoaded(response);
					}

					@Override
					public void onStart() {
						getMaterialUIUtils().showProgress();
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onBtwError(BtwRespError error) {
						getMaterialUIUtils().dismissProgress();
						UIUtils.showToast(error.errorMessage);
					}

					@Override
					public void onNetworkError(NetworkError networkError) {
						getMaterialUIUtils().dismissProgress();
						UIUtils.showToast(R.string.network_error);
					}

					public void onUserInfoLoaded(UserInfo response) {
						getMaterialUIUtils().dismissProgress();
						// Fills the shared UserInfoResult, which LoginControl then keeps as the
						// logged-in user.
						userInfoResult.userInfo = response;
						
						//将支付方式设置为全局变量
						Constants.primaryCounter = response.companyPayWays;
						
						LoginControl.getInstance(getActivity()).setUserInfo(
								userInfoResult);
						// Clears any WeChat user info, so the stored session holds only the phone
						// login.
						LoginControl.getInstance(getActivity()).setWxUserInfo(null);
						getActivity().setResult(Activity.RESULT_OK);
						
						//友盟注册用户
						setPushAlias(response);
						
						// setResult is called before finish so the caller receives RESULT_OK.
						getActivity().finish();
					}

				}).excute();
	}

	/**
	 * 初始化监听器
	 */
	public void initListeners() {

		userInfoResult = new UserInfoResult();

		// Only these two views route through this fragment's onClick. The other controls use their
		// own anonymous listeners.
		retrievePasswordLink.setOnClickListener(this); // 找回密码
		loginButton.setOnClickListener(this); // 登录按钮

		// 从偏好设置中获取手机号码
		String phoneFromPrefs = PrefsManager.getInstance(getActivity())
				.getPhone();
		if (!TextUtils.isEmpty(phoneFromPrefs)) {
			phoneInput.setText(phoneFromPrefs);
			clearPhoneButton.setVisibility(View.VISIBLE);

			// When a saved phone number prefills the field, focus moves to the password so the
			// user types only that.
			passwordInput.requestFocus();
		}

		wechatLoginLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!wxApi.isWXAppInstalled()){
					UIUtils.showToast("请先下载安装微信客户端");
				}else{
					// The request carries the WeChat user-info scope. This fragment never sees the
					// authorization reply, because its activity finishes right after sending.
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "none";
					wxApi.sendReq(req);
					getActivity().finish();
				}
			}
		}); 
		
		// 切换密码可视性的显示
		togglePasswordButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (passwordVisible) {
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					togglePasswordButton.setImageResource(R.drawable.eye_close);
					passwordVisible = false;
				} else {
					passwordInput
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					togglePasswordButton.setImageResource(R.drawable.eye);
					passwordVisible = true;

				}
			}
		});

		clearPhoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneInput.setText("");
				clearPhoneButton.setVisibility(View.GONE);
				phoneError.setVisibility(View.GONE);
				phoneUnderline.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
			}
		});

		// Disabling long clicks removes the long-press menu for selecting, copying and pasting in
		// both inputs.
		phoneInput.setLongClickable(false);
		passwordInput.setLongClickable(false);

		phoneInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The isAdded check guards getResources, which throws if the fragment is detached
				// when the text changes.
				if (isAdded()) {
					if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
						clearPhoneButton.setVisibility(View.VISIBLE);
						phoneError.setVisibility(View.GONE);
						phoneUnderline.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
					} else {
						// Clearing the text hides only the clear button. Any error message and red
						// underline stay until new text is typed.
						clearPhoneButton.setVisibility(View.GONE);
					}
				}
			}
		});

		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isAdded()) {
					// Only non-empty text resets the password error state. Emptying the field
					// leaves the toggle and underline as they were.
					if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
						passwordError.setVisibility(View.GONE);
						togglePasswordButton.setVisibility(View.VISIBLE);
						passwordUnderline.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
					}
				}
			}
		});

		registerLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((LoginAndRegistActivity)getActivity()).flipView(true, RegistFragment.newInstance(), 0.0f, 90.0f);
			}
		});
	}

	void goToRetrievePassword() {
		Intent intent = new Intent(getActivity(), RetrievePasswordFirstStepActivity.class);
		intent.putExtra("flag", 0);
		startActivity(intent);
	}

	void attemptLogin() {
		phone = phoneInput.getText().toString();
		// validateInput reads both fields again itself, so these assignments only repeat its own.
		password = passwordInput.getText().toString();

		if (validateInput()) {
			requestLogin();
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one error is shown at a
	 * time. For example, with an empty phone and password "123", only the phone error appears.
	 * With a valid phone and password "12345", which is length 5 and under 6, the length error
	 * appears.
	 */
	public boolean validateInput() {

		boolean isValidatedPhoneNo = false;
		phone = phoneInput.getText().toString();
		password = passwordInput.getText().toString();

		if (TextUtils.isEmpty(phone)) {
			phoneError.setVisibility(View.VISIBLE);
			// An empty phone hides the clear button, since there is nothing to clear. A badly
			// formatted phone keeps it visible.
			clearPhoneButton.setVisibility(View.GONE);
			phoneUnderline.setBackgroundColor(getResources().getColor(R.color.color_red));
			phoneError.setText("手机号不能为空");
		} else if (!Validation.isValidPhone(phone)) {
			phoneError.setVisibility(View.VISIBLE);
			clearPhoneButton.setVisibility(View.VISIBLE);
			phoneUnderline.setBackgroundColor(getResources().getColor(R.color.color_red));
			phoneError.setText("手机号格式不正确");
		} else if (TextUtils.isEmpty(password)) {
			passwordError.setVisibility(View.VISIBLE);
			togglePasswordButton.setVisibility(View.GONE);
			passwordUnderline.setBackgroundColor(getResources().getColor(R.color.color_red));
			passwordError.setText("密码不能为空");
		} else if (password.length() < 6) {
			passwordError.setVisibility(View.VISIBLE);
			togglePasswordButton.setVisibility(View.VISIBLE);
			passwordUnderline.setBackgroundColor(getResources().getColor(R.color.color_red));
			passwordError.setText("密码长度不能少于6位");
		} else {
			isValidatedPhoneNo = true;
		}

		return isValidatedPhoneNo;
	}

	void requestLogin() {
		
		// Logs the push device token held by the application object. It is not sent with the
		// request below.
		DLog.logInfo("device_token:" + ((YHApplication)getActivity().getApplication()).deviceToken);
		
		createBtwVolley().load("https://m.app.example/auth/login")
				.method(Method.POST).setParam("mobile", phone)
				.setParam("password", password).setParam("device", "android")
				.setParam("login_type", 2)
				.setUIComponent(this)
				.setResponseHandler(new ResponseHandler<LoginResult>() {

					@Override
					public void onResponse(LoginResult response) {
						onLoginSuccess(response);
					}

					public void onLoginSuccess(LoginResult response) {
						// The phone is saved only after the server accepts the login.
						// initListeners prefills it the next time this screen opens.
						PrefsManager.getInstance(getActivity()).setPhone(phone);
						PrefsManager.getInstance(getActivity()).setWxLoginFlag(false);
						// The LoginResult body is not read here. Success only triggers the profile
						// fetch, which completes the login.
						loadUserInfo();
					}

					@Override
					public void onStart() {
						getMaterialUIUtils().showProgress();
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onBtwError(BtwRespError error) {
						getMaterialUIUtils().dismissProgress();
						UIUtils.showToast(error.errorMessage);
					}

					@Override
					public void onNetworkError(NetworkError networkError) {
						getMaterialUIUtils().dismissProgress();
						UIUtils.showToast(R.string.network_error);
					}

				}).excute();
	}

	@Override
	public void onClick(View v) {
		// Only the login button and the retrieve-password link call this. Any other id falls
		// through to default and is ignored.
		switch (v.getId()) {
		case R.id.fragment_login_login_button:
			attemptLogin();
			break;
		case R.id.fragment_login_retrieve_password:
			goToRetrievePassword();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Moves the push alias call off the UI thread. doInBackground reports the outcome, and
	 * onPostExecute handles it back on the main thread.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {

		//用户ID
		String alias;
		
		//用户类型
		String tag; 
		 
		final LoginFragment fragment;
		
		public AddAliasTask(LoginFragment fragment, String alias, String tag){
			this.fragment = fragment;
			this.alias = alias;
			this.tag = tag;
		}
		
        @Override
        protected Boolean doInBackground(Void... params) {
        	return addAliasInBackground();
        }

		@Override
		protected void onPostExecute(Boolean result) {	
			onAliasResult(result);
		}

		protected Boolean addAliasInBackground() {
			Boolean result;
			try {
				// Any exception from addAlias becomes false, with its stack trace logged, so the
				// task never fails with an exception.
				result = fragment.pushAgent.addAlias(alias, tag);
			} catch (Exception e) {
				result = false;
				DLog.logError(Log.getStackTraceString(e));
			}
			return result;
		}

		protected void onAliasResult(Boolean result) {
			// Boolean.TRUE.equals treats false and null alike as failure. Only success is logged,
			// and failures are silent here.
			if(Boolean.TRUE.equals(result)){
				DLog.logInfo("alias was set successfully.");
			}
		}

     }

	
}
