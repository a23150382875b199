/*
 * Runs the home screen: it shows either a login prompt or the stored user details, a badge for
 * unpaid orders, and tiles that open the travel, local service, lottery, movie, settings, profile
 * and order screens. On each onResume it first redraws from the state held by LoginControl. It
 * then fetches fresh user info, stores it in LoginControl and redraws, and separately fetches the
 * order count for the badge. Screens that need a signed-in user start the login screen for a
 * result with a request code, and onActivityResult opens the wanted screen once login returns
 * RESULT_OK.
 */
package com.beldevio.yh.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.local.activity.LocalServiceActivity;
import com.beldevio.yh.lottery.activity.LotteryActivity;
import com.beldevio.yh.movie.activity.MovieIndexActivity;
import com.beldevio.yh.personal.activity.ChangeProfileActivity;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.personal.activity.MyProfileActivity;
import com.beldevio.yh.personal.activity.RegisterAct;
import com.beldevio.yh.personal.model.my.consumption.OrderResult;
import com.beldevio.yh.personal.model.user.UserInfoResponse;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.umeng.update.UmengUpdateAgent;

public class MainAct extends MyBaseActivity implements View.OnClickListener {
	private LinearLayout memberLayout;
	private LinearLayout userLayout;
	private LinearLayout profileLayout;
	private LinearLayout ordersLayout;
	private LinearLayout couponsLayout;
	private LinearLayout travelLayout;
	private LinearLayout lotteryLayout;
	private LinearLayout localServiceLayout;
	private LinearLayout movieLayout;
	private ImageView avatarView;
	private Button registerButton;
	private Button loginButton;
	private TextView greetingText;
	private TextView settingsText;
	private TextView phoneText;
	private TextView couponsText;
	private TextView balanceText;
	private ImageView settingsIcon;
	/**
	 * loadOrderCount shows or hides this badge on each successful response.
	 */
	ImageView payBadge;
	private ImageView levelIcon;
	private RelativeLayout loginPromptLayout;
	private RelativeLayout profileEntry;
	
	/**
	 * Runs on every onCreate. It asks Umeng for an update, allows delta packages, and checks on
	 * any network, not only Wi-Fi.
	 */
	private void initUmengUpdate(){
		//Umeng Update
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}
	
	private void initViews(){
		greetingText = (TextView) findViewById(R.id.text_greeting);
		phoneText = (TextView) findViewById(R.id.text_phone);
		couponsText = (TextView) findViewById(R.id.text_coupons);
		balanceText = (TextView) findViewById(R.id.text_balance);
		settingsText = (TextView) findViewById(R.id.text_settings);
		settingsText.setOnClickListener(this);
		levelIcon = (ImageView) findViewById(R.id.icon_level);
		payBadge = (ImageView) findViewById(R.id.icon_pay);
		settingsIcon = (ImageView) findViewById(R.id.icon_settings);
		settingsIcon.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.image_avatar);
		localServiceLayout = (LinearLayout) findViewById(R.id.linearlayout_button_left);
		localServiceLayout.setOnClickListener(this);
		travelLayout = (LinearLayout) findViewById(R.id.linearlayout_button_bottom_left);
		travelLayout.setOnClickListener(this);
		lotteryLayout = (LinearLayout) findViewById(R.id.linearlayout_button_right);
		lotteryLayout.setOnClickListener(this);
		movieLayout = (LinearLayout) findViewById(R.id.linearlayout_button_top_right);
		movieLayout.setOnClickListener(this);
		
		registerButton = (Button) findViewById(R.id.button_register);
		registerButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.button_login);
		loginButton.setOnClickListener(this);
		memberLayout = (LinearLayout) findViewById(R.id.linearlayout_member_info);
		userLayout = (LinearLayout) findViewById(R.id.linearlayout_user_info);
		profileLayout = (LinearLayout) findViewById(R.id.linearlayout_individual_order);
		profileLayout.setOnClickListener(this);
		ordersLayout = (LinearLayout) findViewById(R.id.linearlayout_my_order);
		ordersLayout.setOnClickListener(this);
		couponsLayout = (LinearLayout) findViewById(R.id.linearlayout_coupons);
		couponsLayout.setOnClickListener(this);
		
		// refreshLoginState and showUserInfo toggle this prompt against the user and member
		// layouts.
		loginPromptLayout = (RelativeLayout) findViewById(R.id.linearlayout_login_prompt);
		profileEntry = (RelativeLayout) findViewById(R.id.relativelayout_register_login);
		profileEntry.setOnClickListener(this);
	}
	
	private void bindListeners(){
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Signed-in users go straight to profile editing. Otherwise the login screen runs
				// with code 10011, which onActivityResult maps to the same ChangeProfileActivity.
				if(LoginControl.getInstance(MainAct.this).isLogin()){
					Intent intent = new Intent(MainAct.this,ChangeProfileActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(MainAct.this,LoginAndRegistActivity.class);
					startActivityForResult(intent, 10011);
				}
			}
		});
	}
	
	/**
	 * Reads only LoginControl, so it reflects whatever was stored last. loadUserInfo calls it
	 * again after each response.
	 */
	final void refreshLoginState(){
		if (!LoginControl.getInstance(MainAct.this).isLogin()){
			loginPromptLayout.setVisibility(View.VISIBLE);
			userLayout.setVisibility(View.GONE);
			memberLayout.setVisibility(View.GONE);
		}
		else{
			showUserInfo();
		}
	}
	
	/**
	 * 获取用户信息，失败时清除登录信息
	 */
	public void loadUserInfo(){
		newRequestBuilder().load("https://m.travelhub.example/member_v2/ext_info/get")
				.method(Request.Method.GET)
				.setParam("need_old_order", 0)
				.response(new Response.Listener<UserInfoResponse>() {
					@Override
					public void onResponse(UserInfoResponse rsp) {
						// errorCode 0 stores the result plus the btw, order total and coupon total
						// as strings; for example, an orderTotalNum of 3 is stored as "3". Any
						// other code logs the user out, so the next redraw shows the login prompt.
						if(rsp.errorCode==0){
							LoginControl.getInstance(MainAct.this).setUserInfo(rsp.result);
							LoginControl.getInstance(MainAct.this).setBtw(""+rsp.result.btw);
							LoginControl.getInstance(MainAct.this).setOrderTotalNum(""+rsp.result.orderTotalNum);
							LoginControl.getInstance(MainAct.this).setCouponsTotalNum(""+rsp.result.couponsTotalNum);
						}else{
							LoginControl.getInstance(MainAct.this).logout();
						}
						// The redraw runs on both branches, so the screen matches the state just
						// stored or cleared.
						refreshLoginState();
					}
				}, UserInfoResponse.class)
				.error(new Response.ErrorListener() {
					// This listener does nothing, so the stored login and the screen drawn in
					// onResume stay as they were.
					@Override
					public void onErrorResponse(VolleyError error) {	
						
					}
				}).excute();
	}
	
	/**
	 * 获取用户待支付订单数
	 */
	public void loadOrderCount(){
		// Uses a 10-second timeout with no retries. A response toggles payBadge, API errors show
		// their own message, and network errors show a generic toast.
		createBtwVolley()
				.load("https://m.travelhub.example/order/list_count")
				.method(Request.Method.GET)
				.setTimeout(10000)
				.setRetrys(0)
				.setUIComponent(MainAct.this)
				.setResponseHandler(new BtwVolley.ResponseHandler<OrderResult>() {
					@Override
					public void onBtwError(BtwRespError<OrderResult> error) {
						UIUtils.showToast(error.errorMessage);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onResponse(OrderResult result) {
						// The badge shows only when payNum is greater than 0, and zero or negative
						// values hide it.
						OrderResult orderResult = result;
						if (orderResult.payNum > 0){
							payBadge.setVisibility(View.VISIBLE);
						}else{
							payBadge.setVisibility(View.GONE);
						}
					}

					@Override
					public void login() {

					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError arg0) {
						UIUtils.showToast(R.string.error_network);
					}

				})
				.excute();
	}
	
	/**
	 * Switches to the signed-in layout before checking userInfo. If no info is stored, the layouts
	 * still show, but the fields keep their previous contents.
	 */
	public void showUserInfo(){
		loginPromptLayout.setVisibility(View.GONE);
		userLayout.setVisibility(View.VISIBLE);
		memberLayout.setVisibility(View.VISIBLE);
		UserInfoResult userInfo = LoginControl.getInstance(this).getUserInfo();
		 
		if (userInfo != null){
			// phoneText, couponsText and balanceText show the order total, coupon total and btw
			// strings that loadUserInfo saved.
			phoneText.setText(LoginControl.getInstance(this).getOrderTotalNum());
			couponsText.setText(LoginControl.getInstance(this).getCouponsTotalNum());
			balanceText.setText(LoginControl.getInstance(this).getBtw());
			// An empty image URL falls back to the default head, and Picasso also shows that image
			// while the URL loads.
			if (!TextUtils.isEmpty(userInfo.userInfo.imgUrl)){
				Picasso.with(this)
				.load(userInfo.userInfo.imgUrl)
				.fit()
				.centerInside()
				.placeholder(R.drawable.default_head)
				.into(avatarView);
			}else{
				avatarView.setImageResource(R.drawable.default_head);
			}
			
			// The greeting uses the first non-empty value of nickName, name and mobile; if all
			// three are empty it keeps its last text.
			if (!TextUtils.isEmpty(userInfo.userInfo.nickName)){
				greetingText.setText("您好,"+userInfo.userInfo.nickName);
			}else if(!TextUtils.isEmpty(userInfo.userInfo.name)){
				greetingText.setText("您好,"+userInfo.userInfo.name);
			}else if (!TextUtils.isEmpty(userInfo.userInfo.mobile)){
				greetingText.setText("您好,"+userInfo.userInfo.mobile);
			}
			
			if (userInfo.userInfo.memberLevel != null){
				// Levels 0 to 4 map to five badge icons, and any other level leaves the icon
				// unchanged.
				switch(userInfo.userInfo.memberLevel.level){
					case 0:
						levelIcon.setImageResource(R.drawable.level_race);
						break;
					case 1:
						levelIcon.setImageResource(R.drawable.level_silver);
						break;
					case 2:
						levelIcon.setImageResource(R.drawable.level_gold);
						break;
					case 3:
						levelIcon.setImageResource(R.drawable.level_platinum);
						break;
					case 4:
						levelIcon.setImageResource(R.drawable.gold_crown);
						break;
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK counts, so a cancelled login opens nothing. Each request code names the
		// screen to open afterward: 10010 opens the profile, 10011 profile editing and 10012 local
		// service.
		if (resultCode == Activity.RESULT_OK){
			if (requestCode == 10010){
				Intent intent = new Intent(this,MyProfileActivity.class);
				startActivity(intent);
			}
			else if (requestCode == 10011){
				Intent intent = new Intent(this,ChangeProfileActivity.class);
				startActivity(intent);
			}else if (requestCode == 10012){
				Intent intent = new Intent(this,LocalServiceActivity.class);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.button_register:
			intent = new Intent(this,RegisterAct.class);
			startActivity(intent);
			break;
		case R.id.relativelayout_register_login:
			if (LoginControl.getInstance(this).isLogin()){
				intent = new Intent(this,ChangeProfileActivity.class);
				startActivity(intent);
			}else{
				//先登录，登录成功后再打开对应界面
				intent = new Intent(this,LoginAndRegistActivity.class);
				startActivityForResult(intent, 10011);
			}
			break;
		// Unlike the profile entry, this starts login without a result, so no screen opens after
		// it finishes.
		case R.id.button_login:
			intent = new Intent(this,LoginAndRegistActivity.class);
			startActivity(intent);
			break;
		// The extras pick the starting tab in MyProfileActivity: tab 0 here, tab 0 with sub_tab 1
		// for my orders, and tab 2 for coupons.
		case R.id.linearlayout_individual_order:
			intent = new Intent(this,MyProfileActivity.class);
			intent.putExtra("tab", 0);
			startActivity(intent);
			break;
		case R.id.linearlayout_my_order:
			intent = new Intent(this,MyProfileActivity.class);
			intent.putExtra("tab", 0);
			intent.putExtra("sub_tab", 1);
			startActivity(intent);
			break;
		case R.id.linearlayout_coupons:
			intent = new Intent(this,MyProfileActivity.class);
			intent.putExtra("tab", 2);
			startActivity(intent);
			break;
		// The settings text and the settings icon open the same screen.
		case R.id.text_settings:
			intent = new Intent(this,AppSettingAct.class);
			startActivity(intent);
			break;
		case R.id.icon_settings:
			intent = new Intent(this,AppSettingAct.class);
			startActivity(intent);
			break;
		// Local service needs a login first, and code 10012 opens it after a successful login.
		case R.id.linearlayout_button_left: // 本地服务
			if (LoginControl.getInstance(this).isLogin()){
				intent = new Intent(this,LocalServiceActivity.class);
				startActivity(intent);
			}else{
				//先登录，登录成功后再打开对应界面
				intent = new Intent(this,LoginAndRegistActivity.class);
				startActivityForResult(intent, 10012);
			}
			break;
		case R.id.linearlayout_button_bottom_left: // 旅游
			intent = new Intent(this,TravelAct.class);
			startActivity(intent);
			break;
		case R.id.linearlayout_button_right: // 抽奖
			intent = new Intent(this,LotteryActivity.class);
			startActivity(intent);
			break;
		case R.id.linearlayout_button_top_right: // 电影
			intent = new Intent(this,MovieIndexActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        
		initUmengUpdate();
		initViews();
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Draws the stored state at once and then refreshes it from the server. The two requests
		// run independently of each other.
		refreshLoginState();
		loadUserInfo();
        loadOrderCount();
	}
}
