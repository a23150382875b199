/*
 * Shows the signed-in member's own card plus one card per company membership passed in by the
 * launching intent, and lets the member enter a company invitation code in a dialog. Company cards
 * are first laid out invisible to hold their space, then faded in after a short delay. Tapping the
 * member's own card opens the invitation dialog. Tapping the primary card or an enabled company
 * card sends a select request with that company id and closes the screen on success. The dialog
 * reformats typing into four-character groups split by dashes and queries the code once it reaches
 * 19 characters. Submit activates the code, then reloads the card list and the member profile in
 * that order, with the dialog views and the last queried code held in fields shared by the
 * watcher, the network callbacks and the submit button.
 */
package com.beldevio.yh.personal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.model.MemberCompanyCards;
import com.beldevio.yh.personal.model.MemberDetail;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.AllCapTransformationMethod;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.CreateCardDialog.EmployCardListener;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//我的会员卡
public class IdentityCardAct extends MyBaseActivity {

	//获得焦点时隐藏提示文字，失去焦点时恢复
	public static View.OnFocusChangeListener hintFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Moves the hint into the view's tag on focus and back on blur, so a gain must come
			// first: losing focus without one would read a null tag, and a null hint on gain would
			// fail at toString.
			EditText editText = (EditText) v;
			if (hasFocus) {
				editText.setTag(editText.getHint().toString());
				editText.setHint("");
			} else {
				editText.setHint(editText.getTag().toString());
			}
		}
	};

	/**
	 * Card data from the intent, replaced wholesale by the list request after activation; its
	 * mebCompanyRel list decides how many card views are built and animated.
	 */
	MemberCompanyCards companyCards;
	CardView primaryCardView;
	private List<View> companyCardViews;
	LinearLayout companyCardContainer;
	CardView memberCardView;

	private Toolbar toolbar;
	private ImageView backButton;

	private int screenWidth;
	private int screenHeight;
	
	private TextView memberNameView;
	
	private int[] companyIndexes;
	
	Animation cardEnterAnimation;
	private WindowManager windowManager;
	
	private Animation cardAnimation;
	
	/**
	 * Last code sent for query, with dashes stripped; submit activates this value and does nothing
	 * while it is empty.
	 */
	String pendingInviteCode = "";
	UserInfoResult userInfoResult;
	ImageView memberBadgeView;
	Dialog inviteDialog;
	EditText inviteCodeInput;			//邀请码输入框
	ImageView loadingIcon;				//加载图标
	ImageView clearInputButton;
	TextView errorView;
	TextView titleView;
	TextView interestsView;
	TextView inputBackgroundView;
	/**
	 * Company details from the latest query that returned a body; a later null body leaves this
	 * value in place.
	 */
	MemberDetail memberDetail;
	private ImageView closeDialogButton;
	Button submitButton;
	LinearLayout inviteCodeContainer;
	boolean inviteCodeValid = false;
	
	/**
	 * Listener for a card-creation dialog that simply closes this screen on confirm.
	 */
	private EmployCardListener employCardListener = new EmployCardListener() {
		@Override
		public void onConfirm() {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity_card_ui);
		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

		// Screen size in pixels is read once here; showInviteDialog and the text watcher size the
		// input fields from screenWidth.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		// Views must be bound before toolbar and content setup, since both read these fields.
		bindViews();
		initToolbar();
		initContent();
	}
	
	private void bindViews(){
		memberCardView = (CardView)findViewById(R.id.member_card_container);
		companyCardContainer = (LinearLayout)findViewById(R.id.company_cards_container);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		backButton = (ImageView)findViewById(R.id.back_button);
		primaryCardView = (CardView)findViewById(R.id.module_card);
		memberNameView = (TextView)findViewById(R.id.holder_name);
		memberBadgeView = (ImageView)findViewById(R.id.company_selected_icon);
	}
	
	private void initToolbar(){
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IdentityCardAct.this.finish();
			}
		});
	}
	
	/**
	 * Pixel size of the screen_divider dimension, used as a unit when a query succeeds and resizes
	 * the input; it is static, so all instances share it and each initContent overwrites it.
	 */
	static float dimenUnit;
	private void initContent(){
		// userInfoResult is assigned only for a logged-in user, and loadUserInfo later writes into
		// it, so that path expects the login to have been present here.
		if (LoginControl.getInstance(this).isLogin()){
			this.userInfoResult = LoginControl.getInstance(this).getUserInfoResult();
		}
		dimenUnit = getResources().getDimension(R.dimen.screen_divider);
		companyCardViews = new ArrayList<>();
		// The launching intent must carry a MemberCompanyCards extra under this key with a
		// non-null mebCompanyRel, because it is read unguarded here and again in the delayed
		// animation.
		companyCards = (MemberCompanyCards)this.getIntent().getSerializableExtra("memberCompanyCards");
		// Mode 0 builds the cards invisible, holding their space until the delayed fade-in.
		refreshCompanyCards(0);
		memberCardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInviteDialog();
			}
		});
		
		if (LoginControl.getInstance(this).isLogin()){
			if (userInfoResult.userInfo != null) {
				// An empty name falls back to the mobile number, the same rule used for each
				// company card's holder name.
				if (!TextUtils.isEmpty(userInfoResult.userInfo.name)) {
					memberNameView.setText(userInfoResult.userInfo.name);
				} else {
					memberNameView.setText(userInfoResult.userInfo.mobile);
				}
				// mebType 2 shows the badge on the member's own card and any other value hides it,
				// the same rule loadUserInfo applies after a refresh.
				if (userInfoResult.userInfo.mebType == 2) {
					memberBadgeView.setVisibility(View.VISIBLE);
				}else{
					memberBadgeView.setVisibility(View.GONE);
				}
			}
		}
		primaryCardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The member's own card selects with company id 0.
				loadCompanyRel(0);
			}
		});
		cardAnimation = AnimationUtils.loadAnimation(this, R.anim.card_exit_alpha_dec);
		cardEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.card_enter_alpha_inc);
		// After 200 ms one shared enter animation starts on the primary card, the member card and
		// one container child per company entry; children are fetched by list position, so this
		// relies on refreshCompanyCards having added one child per entry.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				primaryCardView.startAnimation(cardEnterAnimation);
				memberCardView.startAnimation(cardEnterAnimation);
				for (int i = 0; i < companyCards.mebCompanyRel.size(); i++) {
					companyCardContainer.getChildAt(i).startAnimation(cardEnterAnimation);
				}
			}
		}, 200);
	}

	//mode : 0 means invisible for data, 1 means visible for data.
	private void refreshCompanyCards(int mode){
		// An empty list returns before removeAllViews, so any cards already on screen stay as they
		// are.
		if (!companyCards.mebCompanyRel.isEmpty()){
			companyIndexes = new int[companyCards.mebCompanyRel.size()];
			companyCardContainer.removeAllViews();
			// Each entry inflates a fresh item, adds it at index i, then fills it by looking up
			// child i's subviews.
			for(int i = 0; i < companyCards.mebCompanyRel.size(); i++){
				companyCardViews.add(createCompanyCardView());
				companyCardContainer.addView(createCompanyCardView());
				CardView cardView = (CardView)companyCardContainer.getChildAt(i).findViewById(R.id.module_card);
				CircularImageView logoView = (CircularImageView)companyCardContainer.getChildAt(i).findViewById(R.id.company_logo_view);
				TextView companyNameView = (TextView)companyCardContainer.getChildAt(i).findViewById(R.id.company_name_view);
				TextView descView = (TextView)companyCardContainer.getChildAt(i).findViewById(R.id.company_desc_view);
                TextView roleBadgeView = (TextView)companyCardContainer.getChildAt(i).findViewById(R.id.card_type);
                TextView remainView = (TextView)companyCardContainer.getChildAt(i).findViewById(R.id.remain_bus_times);
				TextView holderNameView = (TextView)companyCardContainer.getChildAt(i).findViewById(R.id.holder_name);
				ImageView selectedIcon = (ImageView)companyCardContainer.getChildAt(i).findViewById(R.id.company_selected_icon);
				// A logo URI loads through Picasso with a loading placeholder and a fallback image
				// on error; an empty URI sets the fallback image directly.
				if(!TextUtils.isEmpty(companyCards.mebCompanyRel.get(i).companyLogoUri)){
					Picasso.with(this)
						.load(companyCards.mebCompanyRel.get(i).companyLogoUri)
						.fit()
						.centerCrop()
						.placeholder(R.drawable.company_logo_loading)
						.error(R.drawable.company_temp_iamge)
						.into(logoView);
				}else{
					logoView.setImageDrawable(getResources().getDrawable(R.drawable.company_temp_iamge));
				}
				companyNameView.setText(companyCards.mebCompanyRel.get(i).companyName + " 会员");
				// Interest text separated by full-width semicolons is shown one item per line.
				descView.setText(companyCards.mebCompanyRel.get(i).interestsDesc.replace("；","\n"));
				// Any mode other than 0 or 1 leaves visibility as inflated.
				if (mode == 0) {
					companyCardContainer.getChildAt(i).setVisibility(View.INVISIBLE);		//占位显示
				}else if(mode == 1){
					companyCardContainer.getChildAt(i).setVisibility(View.VISIBLE);
				}
				if (LoginControl.getInstance(this).isLogin() && userInfoResult.userInfo != null){
					if (!TextUtils.isEmpty(userInfoResult.userInfo.name)){
						holderNameView.setText(userInfoResult.userInfo.name);
					}else{
						holderNameView.setText(userInfoResult.userInfo.mobile);
					}
				}
                // A non-zero companyRole shows the role badge with the dark background; role 0
                // hides it and uses the header color.
                if (companyCards.mebCompanyRel.get(i).companyRole != 0){
                    roleBadgeView.setVisibility(View.VISIBLE);
	                cardView.setCardBackgroundColor(getResources().getColor(R.color.company_card_background_dark));
                }else{
                    roleBadgeView.setVisibility(View.GONE);
	                cardView.setCardBackgroundColor(getResources().getColor(R.color.header_color));
                }
				// A negative remainBookTimes hides the counter; zero or more shows it, so 3
				// renders as 剩余3次.
				if (companyCards.mebCompanyRel.get(i).remainBookTimes >= 0){
					remainView.setText(String.format("剩余%1$s次", companyCards.mebCompanyRel.get(i).remainBookTimes));
					remainView.setVisibility(View.VISIBLE);
				}else{
					remainView.setVisibility(View.GONE);
				}
				if(companyCards.mebCompanyRel.get(i).isSelected){
					selectedIcon.setVisibility(View.VISIBLE);
				}else{
					selectedIcon.setVisibility(View.GONE);
				}
				// Zero remaining bookings overrides the background the role chose with the
				// disabled color and attaches no click listener; any other count, negative
				// included, makes the card selectable by its companyId.
				if (companyCards.mebCompanyRel.get(i).remainBookTimes == 0){
					cardView.setCardBackgroundColor(getResources().getColor(R.color.company_card_background_disabled));
				}else{
					// The listener looks up the entry when clicked, so it reads whatever
					// companyCards holds at that moment.
					final int companyIndex = i;
					cardView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadCompanyRel(companyCards.mebCompanyRel.get(companyIndex).companyId);
						}
					});
				}
			}
		}
	}
	
	/**
	 * Classifies partial input laid out as four groups of four with dashes at 4, 9 and 14,
	 * returning the first problem in a fixed order: 1 misplaced dash, then 2, 3 and 5 for a
	 * missing dash at 4, 9 and 14, then 4 for longer than 19, else 0, and -1 for null. For example
	 * "ABCDE" has 'E' at index 4, so it yields 2.
	 */
	private int getInputFormatState(String input){
		if (input != null){
			//非连字符的位置出现了短划线
			if (findMisplacedDash(input) != -1){
				return 1;
			}
			//应有短划线的位置缺少短划线
			else if(input.length() > 4 && (input.charAt(4) != '-')){
				return 2;
			}else if(input.length() > 9 && (input.charAt(9) != '-')){
				return 3;
			}else if(input.length() > 14 && (input.charAt(14) != '-')){
				return 5;
			}
			//输入的邀请码太长了
			else if(input.length() > 19){
				return 4;
			}
			//输入正常
			else{
				return 0;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the index of the first dash outside positions 4, 9 and 14, or -1 when there is none
	 * or the input is null.
	 */
	final int findMisplacedDash(String input){
		if (input != null) {
			for (int i = 0; i < input.length(); i++) {
				if (i != 4 && (i != 9) && (i != 14)) {
					if (input.charAt(i) == '-') {
						return i;
					}
				}
			}
			return -1;
		}
		return -1;
	}
	
	/**
	 * GET select request for one company id, with progress shown for its duration; success closes
	 * the screen and either error kind shows a toast.
	 */
	private void loadCompanyRel(final int companyId){
		createBtwVolley()
				.load("http://m.hotel-app.example/member_v2/meb_company_rel/select")
				.method(Request.Method.GET)
				.setParam("company_id", companyId)
				.setUIComponent(this)
				.setResponseHandler(new BtwVolley.ResponseHandler<Object>() {

					@Override
					public void onResponse(Object o) {
						IdentityCardAct.this.finish();
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
						UIUtils.showToast(R.string.network_error);
					}

					@Override
					public void onStart() {
						getMaterialUIUtils().showProgress();
					}

					@Override
					public void onBtwError(BtwRespError<Object> error) {
						UIUtils.showToast(error.errorMessage);

					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().hideProgress();
					}
				})
				.excute();
		
	}
	
	/**
	 * Posts the dash-free code; success dismisses the dialog and reloads the card list, which in
	 * turn refreshes the profile.
	 */
	final void activateInviteCode(final String invitationCode){
		createBtwVolley()
				.load("http://m.hotel-app.example/member_v2/meb_company_rel/active")
				.method(Request.Method.POST)
				.setParam("invited_code", invitationCode)
				.setUIComponent(this)
				.setResponseHandler(new BtwVolley.ResponseHandler<Object>() {
					@Override
					public void onResponse(Object o) {
						inviteDialog.dismiss();
						loadCompanyCards();
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
						UIUtils.showToast(R.string.network_error);
					}

					@Override
					public void onStart() {
						getMaterialUIUtils().showProgress();
					}

					@Override
					public void onBtwError(BtwRespError<Object> error) {
						UIUtils.showToast(error.errorMessage);
					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().hideProgress();
					}
				})
				.excute();
	}
	
	/**
	 * Shows and spins the input's loading icon; the query callbacks clear the animation and hide
	 * it again.
	 */
	final void showLoading(){
		loadingIcon.setVisibility(View.VISIBLE);
		Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.btw_rotation_loading_anim);
		loadingIcon.startAnimation(loadingAnimation);
	}
	
	/**
	 * Fetches the card list with a 30-second timeout; a response replaces companyCards and redraws
	 * the cards visible before asking for fresh user info.
	 */
	final void loadCompanyCards(){
		createBtwVolley()
				.load("http://m.hotel-app.example/member_v2/meb_company_rel/list")
				.method(Request.Method.GET)
				.setTimeout(30 * 1000)
				.setUIComponent(this)
				.setResponseHandler(new BtwVolley.ResponseHandler<MemberCompanyCards>() {

					@Override
					public void onResponse(MemberCompanyCards memberCompanyCards) {
						companyCards = memberCompanyCards;
						// Cards are redrawn before the profile request, so holder names here still
						// come from the stored profile.
						refreshCompanyCards(1);
						loadUserInfo();
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
						UIUtils.showToast(R.string.network_error);
					}

					@Override
					public void onStart() {
						getMaterialUIUtils().showProgress();
					}

					@Override
					public void onBtwError(BtwRespError<MemberCompanyCards> error) {
						UIUtils.showToast(error.errorMessage);
					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().hideProgress();
					}
				})
				.excute();		
	}
	
	/**
	 * Fetches the profile silently: start, finish and error callbacks do nothing, and login is
	 * overridden empty.
	 */
	final void loadUserInfo(){
		createBtwVolley()
				.load("http://m.hotel-app.example/member_v2/info/get")
				.method(Request.Method.GET)
				.setUIComponent(this)
				.setResponseHandler(new BtwVolley.ResponseHandler<UserInfoResult.UserInfo>() {
					@Override
					public void login() {

					}

					@Override
					public void onResponse(UserInfoResult.UserInfo userInfo) {
						// Hides any progress still shown from the preceding list request.
						getMaterialUIUtils().hideProgress();
						// Writes into the cached result and persists it through LoginControl;
						// userInfoResult is null unless the user was logged in when the screen
						// opened.
						userInfoResult.userInfo = userInfo;
						LoginControl.getInstance(IdentityCardAct.this).saveUserInfoResult(userInfoResult);
						if (userInfoResult.userInfo.mebType == 2){
							memberBadgeView.setVisibility(View.VISIBLE);
						}else{
							memberBadgeView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onBtwError(BtwRespError<UserInfoResult.UserInfo> error) {
					}

					@Override
					public void onFinish() {
					}
				})
				.excute();
	}
	
	/**
	 * Builds the dialog title as normal prefix, bold company name, normal suffix; with a
	 * six-character name the prefix spans 0–4, the name 4–10 and the suffix 10–13.
	 */
	public void showCompanyHint(MemberDetail detail){
		int postfixStart;
		int postfixEnd;
		int colonStart;
		String companyName = detail.companyName;
		
		//设置公司名称前缀字体
		SpannableStringBuilder hintStyle = new SpannableStringBuilder();
		hintStyle.append("将成为 ");
		// The prefix is 4 characters: three characters and a space.
		colonStart = "将成为 ".length();
		hintStyle.setSpan(new StyleSpan(Typeface.NORMAL), 0, colonStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		
		//设置公司名称本体字体
		hintStyle.append(companyName);
		postfixStart = companyName.length() + colonStart;
		hintStyle.setSpan(new StyleSpan(Typeface.BOLD), colonStart, postfixStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		//设置会员后缀字体
		hintStyle.append(" 会员");
		postfixEnd = companyName.length() + colonStart + " 会员".length();
		hintStyle.setSpan(new StyleSpan(Typeface.NORMAL), postfixStart, postfixEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleView.setText(hintStyle);

		//显示权益描述
		StringBuilder interestsDesc = new StringBuilder("");
		// Interests here are split on the full-width comma, unlike the card list's semicolon, and
		// every part gets a newline, including the last.
		String[] interests = detail.interestsDesc.split("，");
		for (int i = 0; i < interests.length; i++){
			interestsDesc.append(interests[i]);
			interestsDesc.append("\n");
		}
		interestsView.setText(interestsDesc.toString());
	}

	public void queryInvitationCode(final String invitationCode){
		// Stored before the request so submit can activate it. Success enables submit and shows
		// the company hint. Either error re-enables submit, tints the input background and shows
		// an animated message.
		pendingInviteCode = invitationCode;
		createBtwVolley()
				.load("http://m.hotel-app.example/invitation_code/query")
				.method(Request.Method.GET)
				.setParam("invited_code", invitationCode)
				.setUIComponent(this)
				.setResponseHandler(new BtwVolley.ResponseHandler<MemberDetail>() {
					@Override
					public void onResponse(MemberDetail detail) {
						//显示正确输入提示
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)inviteCodeInput.getLayoutParams();
						// Input size in dimenUnit multiples, 300 wide by 40 high.
						layoutParams.width = (int)(dimenUnit * 300);
						layoutParams.height = (int)(dimenUnit * 40);
						inviteCodeInput.setLayoutParams(layoutParams);
						errorView.setVisibility(View.INVISIBLE);
						clearInputButton.setVisibility(View.GONE);
						// A null body keeps any earlier memberDetail, which is then shown again
						// below.
						if (detail != null){
							memberDetail = detail;
						}
						submitButton.setClickable(true);
						submitButton.setEnabled(true);
						loadingIcon.clearAnimation();
						loadingIcon.setVisibility(View.GONE);
						if (memberDetail != null){
							showCompanyHint(memberDetail);
						}
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
						submitButton.setClickable(true);
						submitButton.setEnabled(true);
						Animation indicatorAnimation = AnimationUtils.loadAnimation(IdentityCardAct.this, R.anim.error_indicator_anim);
						errorView.startAnimation(indicatorAnimation);
						inputBackgroundView.setBackgroundColor(getResources().getColor(R.color.error_input_background_color));
						errorView.setText(R.string.network_error);
						errorView.setVisibility(View.VISIBLE);
						loadingIcon.clearAnimation();
						loadingIcon.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {
						showLoading();
					}

					@Override
					public void onBtwError(BtwRespError<MemberDetail> error) {
						submitButton.setClickable(true);
						submitButton.setEnabled(true);
						Animation indicatorAnimation = AnimationUtils.loadAnimation(IdentityCardAct.this, R.anim.error_indicator_anim);
						errorView.startAnimation(indicatorAnimation);
						inputBackgroundView.setBackgroundColor(getResources().getColor(R.color.error_input_background_color));
						errorView.setText(error.errorMessage.toString());
						errorView.setVisibility(View.VISIBLE);
						loadingIcon.clearAnimation();
						loadingIcon.setVisibility(View.GONE);
					}

					@Override
					public void onFinish() {
						loadingIcon.clearAnimation();
					}
				}).excute();

	}
	
	/**
	 * Inflates one company card item without a parent, then gives it full width and wrapped height
	 * for the vertical container.
	 */
	public View createCompanyCardView(){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		final View rootView = layoutInflater.inflate(R.layout.company_card_item_ui, null);
		rootView.setLayoutParams(layoutParams);
		return rootView;
	}

	public void showInviteDialog(){
		// A new dialog is built on every call and each dialog view field is reassigned, so
		// callbacks always act on the newest dialog.
		inviteDialog = new Dialog(this, R.style.InviteDialog);
		inviteDialog.setContentView(R.layout.invitation_code_dialog_ui);
		Window window = inviteDialog.getWindow();
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		// The window takes 90% of display width and half its height; a 1080×1920 display gives 972
		// by 960 pixels.
		params.width = (int) (display.getWidth() * 0.90);
		params.height = (int) (display.getHeight() * 0.5);
		window.setAttributes(params);
		inviteDialog.setCancelable(true);
		inviteCodeInput = (EditText)inviteDialog.findViewById(R.id.et_dialog_invitation_code);
		clearInputButton = (ImageView)inviteDialog.findViewById(R.id.iv_clear_input);
		errorView = (TextView)inviteDialog.findViewById(R.id.error_view);
		submitButton = (Button)inviteDialog.findViewById(R.id.btn_dialog_invite_submit);
		titleView = (TextView)inviteDialog.findViewById(R.id.invite_dialog_title);
		interestsView = (TextView)inviteDialog.findViewById(R.id.tv_invitation_hint);
		inputBackgroundView = (TextView)inviteDialog.findViewById(R.id.input_background);
		loadingIcon = (ImageView)inviteDialog.findViewById(R.id.iv_input_loading_indicator);
		inviteCodeContainer = (LinearLayout)inviteDialog.findViewById(R.id.rl_dialog_invite_code_input_container);
		//设置输入框大小
		RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams)inviteCodeInput.getLayoutParams();
		// Input starts at three quarters of screen width, so 1080 pixels gives 810.
		inputParams.width = screenWidth * 3 / 4;
		//设置输入容器大小
		RelativeLayout.LayoutParams inputContainerParams = (RelativeLayout.LayoutParams)inviteCodeContainer.getLayoutParams();
		// The container becomes a square of screenWidth*75/536; with integer division 1080 gives
		// 81000/536 = 151.
		inputContainerParams.width = screenWidth * 75 / 536;
		inputContainerParams.height = screenWidth * 75 / 536;

		inviteDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				//弹出对话框同时激活键盘
				InputMethodManager keyboard = (InputMethodManager)getSystemService(IdentityCardAct.INPUT_METHOD_SERVICE);
				// Raises the keyboard once the dialog is visible, targeting the input that was
				// given focus.
				keyboard.showSoftInput(inviteCodeInput, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		//设置焦点
		inviteCodeInput.requestFocus();

		//设置邀请码输入提交按钮
		submitButton.setClickable(false);
		// Submit starts disabled; only a query callback enables it again.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty pendingInviteCode means no query has been sent yet, so the tap does
				// nothing.
				if (!TextUtils.isEmpty(pendingInviteCode)) {
					//激活邀请码
					activateInviteCode(pendingInviteCode);
				}
			}
		});
		closeDialogButton = (ImageView)inviteDialog.findViewById(R.id.close_invite_dialog_button);
		closeDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inviteDialog.dismiss();
			}
		});
		inviteCodeInput.setTransformationMethod(new AllCapTransformationMethod());
		inviteCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit clears the valid flag and hides the error before reformatting.
				inviteCodeValid = false;
				Editable editableText = inviteCodeInput.getEditableText();
				errorView.setVisibility(View.INVISIBLE);
				// A single-character deletion at 4 or 9, such as backspacing the dash in
				// "ABCD-EF", skips reformatting; otherwise the check would see a missing dash and
				// put it straight back.
				if (before == 1) { //删除
					//边界删除不格式化
					int pos;
					pos = start;
					if (pos == 4 || pos == 9){
						return;
					}
				}
				//获取输入的邀请码串的状态
				int state = getInputFormatState(editableText.toString());
				switch (state){
					case 0:{//输入正常
						break;
					}
					case 1:{//非连字符的位置出现了短划线
						// Backspacing 'D' in "ABCD-" leaves "ABC-"; the dash at 3 is misplaced and
						// removed, giving "ABC".
						int misplacedPos = findMisplacedDash(editableText.toString());
						editableText.delete(misplacedPos, misplacedPos + 1);
						break;
					}
					case 2:{//补上缺少的短划线
						// Typing "ABCDE" inserts a dash before the fifth character, giving
						// "ABCD-E".
						editableText.insert(4, String.valueOf('-'));
						break;
					}
					case 3:{
						editableText.insert(9, String.valueOf('-'));
						break;
					}
					case 5:{
						editableText.insert(14, String.valueOf('-'));
						break;
					}
					case 4:{//输入的邀请码太长了
						// Drops the last character, so correctly dashed input never stays above
						// 19.
						editableText.delete(editableText.length() - 1, editableText.length());
						break;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every change resets the background, hides loading, disables submit and restores
				// the default title and description before validating.
				inputBackgroundView.setBackgroundColor(getResources().getColor(R.color.header_color));
				String inputString = inviteCodeInput.getText().toString();
				loadingIcon.setVisibility(View.INVISIBLE);
				submitButton.setClickable(false);
				submitButton.setEnabled(false);
				titleView.setText("什么是企业邀请码?");
				interestsView.setText("启用企业邀请码后将获得企业用户身份，以更低的价格预定酒店，并可享用双倍积分成长，到点接送服务");

				//校验输入有效性
				if (inputString.length() == 19){	//输入长度正确
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)inviteCodeInput.getLayoutParams();
					// A 1080-pixel screen gives 353160/536 = 658 after integer division.
					layoutParams.width = screenWidth * 327 / 536;
					clearInputButton.setVisibility(View.GONE);
					String inputFormatted = inputString.replace("-", "");
					//通过http请求验证输入
					queryInvitationCode(inputFormatted);
					inviteCodeValid = true;
				}
				else if(!(TextUtils.isEmpty(inputString))){//输入不为空
					//显示清除输入按钮
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)inviteCodeInput.getLayoutParams();
					layoutParams.width = screenWidth * 327 / 536;
					clearInputButton.setVisibility(View.VISIBLE);
					clearInputButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing the text runs the watcher again, which takes the empty
							// branch and hides this button.
							inviteCodeInput.setText("");
						}
					});
				}
				else{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)inviteCodeInput.getLayoutParams();
					layoutParams.width = screenWidth * 3 / 4;
					clearInputButton.setVisibility(View.GONE);
				}
			}
		});
		inviteDialog.show();
		// Touches outside no longer dismiss the dialog, while back still does because it is
		// cancelable.
		inviteDialog.setCanceledOnTouchOutside(false);
	}

}
