/*
 * Shows one scenic spot's detail screen, built from the id and source passed in the starting
 * intent. loadDetail fetches the spot itself, and its start callback fires three more requests for
 * pictures, ticket policies and nearby spots; each fills its own list and rebuilds its own section
 * of the layout. Choosing a ticket fetches that policy's detail and stores it in policyDetail. It
 * then opens booking directly, or sends the user to login first and resumes booking in
 * onActivityResult. The intro, notice and coordinates are cached from the detail response and read
 * later by click handlers and openMap, so they stay empty until that response arrives.
 */
package com.beldevio.yh.travel;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.utils.DeviceInfo;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.travel.model.PictureResult;
import com.beldevio.yh.travel.model.Policy;
import com.beldevio.yh.travel.model.PolicyDetail;
import com.beldevio.yh.travel.model.ScenicDetail;
import com.beldevio.yh.travel.model.ScenicVO;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：ScenicDetailAct.java
 * 内容摘要：目的地详情页面
 * 
 */
public class ScenicDetailAct extends MyBaseActivity implements
		OnClickListener {
	// 页面标题
	private Toolbar toolbar;
	private LinearLayout backLayout;

	private LinearLayout buyNoticeLayout;
	private LinearLayout introLayout;

	/**
	 * Covers the page with a loading state from initViews until the detail or nearby response
	 * clears it; its retry button reruns loadDetail.
	 */
	LoadingFrameLayout loadingLayout;

	// 相册封面
	ImageView coverImage;
	// 景区对象
	ScenicVO scenic;
	// 景区ID
	String sceneryId;
	// 景区id_source
	int sceneSource;
	// 景区详情
	ScenicDetail scenicDetail;
	// 门票详情
	PolicyDetail policyDetail;
	// 景点地址
	String address;
	// 景点简介
	String intro;
	// 景点购买须知
	String buyNotice;
	// 景点位置
	double longitude;
	/**
	 * Both coordinates are copied from the detail response and passed unchanged to the map screen
	 * by openMap.
	 */
	double latitude;

	// 简介文本控件
	TextView introText;
	// 地址控件
	TextView addressText;
	// 购买须知控件
	TextView buyNoticeText;
	// 照片数量
	TextView photoCountText;
	// 门票卡片底部布局

	LinearLayout policyContainer;
	/**
	 * Holds the policies after the first five and stays hidden unless expanded with
	 * expandPoliciesButton.
	 */
	LinearLayout morePoliciesContainer;
	/**
	 * nearbyContainer shows at most two nearby spots inline, and moreNearbyContainer holds the
	 * rest.
	 */
	LinearLayout nearbyContainer;
	LinearLayout moreNearbyContainer;
	/**
	 * The whole nearby block, hidden when the nearby list comes back empty.
	 */
	LinearLayout nearbySection;
	// 展开更多卡片按钮
	Button expandPoliciesButton;
	Button expandNearbyButton;
	/**
	 * Hidden by showPolicies when there are no policies.
	 */
	View policyDivider;

	private String logTag = "ScenicDetailAct";

	/**
	 * Each list is refilled from its response, and showPolicies, showNearbyScenics and the expand
	 * buttons read their sizes, so a list must be updated before its section is rebuilt.
	 */
	ArrayList<Policy> policies = new ArrayList<>();
	ArrayList<PictureResult> pictures = new ArrayList<>();
	ArrayList<ScenicVO> nearbyScenics = new ArrayList<>();
	/**
	 * Fold states flipped by the expand buttons; rebuilding a section does not reset them.
	 */
	boolean policiesExpanded = false;
	boolean nearbyExpanded = false;

	/**
	 * The source defaults to 1 when the extra is missing. loadDetail is issued before initViews
	 * binds the views, and the response handlers write into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_detail);
		Intent intent = getIntent();
		sceneryId = intent.getStringExtra("scenery_id");
		sceneSource = intent.getIntExtra("scenery_source", 1);
		new DeviceInfo(this);
		MobclickAgent.onEvent(this, "scenery_pv");
		loadDetail();
		initViews();
	}
	
	
	/**
	 * Hands the booking screen the selected policy detail, the spot detail and the summary
	 * ScenicVO. policyDetail is set only by a policy-detail response, so this is reached only from
	 * those handlers or from the login result that follows one.
	 */
	final void openBookTicket() {
		Intent intent = new Intent(this, BookTicketAct.class);
		Bundle bundle = new Bundle();

		bundle.putSerializable("policydetail", policyDetail);
		bundle.putSerializable("scenicdetail", scenicDetail);
		bundle.putSerializable("scenicvo", scenic);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	View createPolicyView(Policy policy, View.OnClickListener listener) {
		return createPolicyView(policy,listener, null);
	}
	
	/**
	 * Inflates one ticket card, tags its root with the policy and wires the given listener to the
	 * whole card. The card's own buy button is hidden, so taps reach the card listener, which ends
	 * in loadPolicyDetail.
	 */
	View createPolicyView(final Policy policy, View.OnClickListener listener, Drawable drawable) {
		
		View policyCard = getLayoutInflater().inflate(
				R.layout.item_policy, null);

		TextView titleText = (TextView) policyCard
				.findViewById(R.id.name_text);
		TextView priceText = (TextView) policyCard
				.findViewById(R.id.price_text);
		Button buyButton = (Button)policyCard.findViewById(R.id.buy_button);
		buyButton.setVisibility(View.GONE);
		buyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Issues the same request and login-or-book flow as loadPolicyDetail, but uses
				// this card's policy directly instead of selectedPolicy.
				createBtwVolley()
				.load("http://m.tripsite.example/scenery/Policy/getDetail")
				.setParam("scenery_id", sceneryId)
				.setParam("policy_id", policy.getPolicy_id())
				.setParam("date", "")
				.setParam("source", policy.getSource())
				.method(0)
				.setRetrys(0).setUIComponent(ScenicDetailAct.this)
				.setResponseHandler(new ResponseHandler<PolicyDetail>() {

					public void handlePolicyDetail(PolicyDetail policyDetal) {
						if (policyDetal != null) {
							policyDetail = policyDetal;
							if (!LoginControl.getInstance(
									ScenicDetailAct.this).isLogin()) {
								Intent intent = new Intent(
										ScenicDetailAct.this,
										LoginAndRegistActivity.class);
								ScenicDetailAct.this.startActivityForResult(
										intent, 10080);
							} else {
								openBookTicket();
							}
						} else {
							UIUtils.showToast("没有取到数据");
						}
					}

					public void onResponse(PolicyDetail response) {
						handlePolicyDetail(response);
					};

					@Override
					public void onFinish() {
						getMaterialUIUtils().dismissProgress();
					}

					@Override
					public void onBtwError(BtwRespError<PolicyDetail> error) {
						UIUtils.showToast(error.errorMessage);
					}

					@Override
					public void onNetworkError(NetworkError error) {
						UIUtils.showToast(R.string.network_error);
					}

					@Override
					public void onStart() {
						getMaterialUIUtils()
								.showProgress();
					}
				}).excute();
			}
		});
		
		titleText.setText(policy.getName());
		// The raw price is divided by 100 before display, so a stored 2500 shows as 25.
		priceText.setText("￥" + policy.getPrice() / 100);
		// policyClickListener reads this tag to find out which policy was tapped.
		policyCard.setTag(policy);
		policyCard.setOnClickListener(listener);
		return policyCard;
	}
	
	View createScenicView(ScenicVO scenic, View.OnClickListener listener) {
		return createScenicView(scenic,listener, null);
	}
	
	/**
	 * Inflates a nearby-spot card. The distance label is set to GONE unconditionally further down,
	 * so every card ends up without it.
	 */
	View createScenicView(ScenicVO scenic, View.OnClickListener listener, Drawable placeHolder) {
		View view = getLayoutInflater().inflate(
				R.layout.item_nearby_spot, null);
		TextView nameText = (TextView) view
				.findViewById(R.id.name_text);
		TextView priceText = (TextView) view
				.findViewById(R.id.price_text);
		TextView distanceText = (TextView) view
				.findViewById(R.id.distance_text);

		TextView addressText = (TextView) view
				.findViewById(R.id.spot_address_text);
		LinearLayout nearbyCarLyt = (LinearLayout) view
				.findViewById(R.id.nearby_car_lyt);
		ImageView cover = (ImageView) view.findViewById(R.id.image);
		if (scenic.getLatitude() == 0 || scenic.getLongitude() == 0) {
			distanceText.setVisibility(View.GONE);
		}
		nameText.setText(scenic.getName());
		// The minimum price is scaled by 100 like ticket prices: 8800 shows as 88, followed by the
		// "起" suffix.
		priceText.setText("￥ " + scenic.getMinPrice() / 100 + " 起");
		addressText.setText(scenic.getAddress());
		distanceText.setVisibility(View.GONE);
		// Source 2 spots carry a complete image URL in image_base_url, which is loaded only when
		// non-empty. Other sources join the base URL and the path with a slash.
		if (scenic.getSource() == 2) {
			if (!TextUtils.isEmpty(scenic.getImage_base_url())) {
				Picasso.with(getApplicationContext()).load(scenic.getImage_base_url()).fit().into(cover);
			}
		} else {
			Picasso.with(getApplicationContext()).load(scenic.getImage_base_url() + "/" + scenic.getImage_path()).fit().into(cover);
		}
		
		// The tag and listener sit on the inner nearby_car_lyt layout, so only taps inside it open
		// the spot.
		nearbyCarLyt.setTag(scenic);
		nearbyCarLyt.setOnClickListener(listener);
		return view;
	}

	/**
	 * Copies the fields that booking and the nearby cards use into a ScenicVO. The source comes
	 * from this activity's sceneSource, not from the response.
	 */
	void applyDetail(ScenicDetail detail, ScenicVO dst) {
		dst.setAddress(detail.getAddress());
		dst.setImage_base_url(detail.getImage_base_url());
		dst.setImage_path(detail.getImage_path());
		dst.setLatitude(detail.getLatitude());
		dst.setLongitude(detail.getLongitude());
		dst.setMinPrice(detail.getMinPrice());
		dst.setName(detail.getName());
		dst.setSource(this.sceneSource);
		dst.setPopularity(detail.getPopularity());
		dst.setScenery_id(detail.getScenery_id());
	}
	
	/**
	 * Shows text in a cancelable dialog sized to 95% of the display; a 1080x1920 display gives
	 * 1026x1824.
	 */
	void showNoticeDialog(String notice) {
		final Dialog dialog = new Dialog(this, R.style.dialog_untran);
		dialog.setContentView(R.layout.dialog_notice);
		Window window = dialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		// The cast truncates, so fractional pixels are dropped.
		p.height = (int) (d.getHeight() * 0.95);
		p.width = (int) (d.getWidth() * 0.95);
		window.setAttributes(p);
		dialog.setCancelable(true);
		((TextView) (dialog.findViewById(R.id.notice_text)))
				.setText(notice);
		dialog.show();
	}

	void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		backLayout = (LinearLayout) findViewById(R.id.back_lyt);
		backLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		loadingLayout = (LoadingFrameLayout) findViewById(R.id.loading_lyt);
		// Loading shows at once and is cleared by handleDetail or handleNearbyScenics.
		loadingLayout.showLoading();
		loadingLayout.setRetryButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying reruns loadDetail, whose onStart also reissues the pictures, policies
				// and nearby requests.
				loadDetail();
			}
		});
		buyNoticeLayout = (LinearLayout)findViewById(R.id.buy_notice);
		// The activity's own onClick dispatches these views by id.
		buyNoticeLayout.setOnClickListener(this);
		introLayout = (LinearLayout) findViewById(R.id.intro);
		introLayout.setOnClickListener(this);
		introText = (TextView) findViewById(R.id.intro_text);
		policyDivider = findViewById(R.id.policy_divider);
		addressText = (TextView) findViewById(R.id.address_text);
		addressText.setOnClickListener(this);
		buyNoticeText = (TextView) findViewById(R.id.buy_notice_text);
		policyContainer = (LinearLayout) findViewById(R.id.policy_container);
		morePoliciesContainer = (LinearLayout)findViewById(R.id.more_policy_container);
		nearbyContainer = (LinearLayout)findViewById(R.id.seach_lyt);
		moreNearbyContainer = (LinearLayout)findViewById(R.id.more_search_lyt);
		nearbySection = (LinearLayout)findViewById(R.id.nearby_section);
		expandPoliciesButton = (Button)findViewById(R.id.show_more_tickets_button);
		expandPoliciesButton.setOnClickListener(this);
		expandNearbyButton = (Button)findViewById(R.id.expand_nearby_button);
		expandNearbyButton.setOnClickListener(this);

	}

	/**
	 * Stores the tapped card's policy in selectedPolicy before calling loadPolicyDetail, which
	 * reads that field for its request parameters.
	 */
	View.OnClickListener policyClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			selectedPolicy = (Policy)v.getTag();
			loadPolicyDetail();
		}
	};
	
	ScenicVO selectedScenic;

	/**
	 * Replaces this screen with a fresh instance for the tapped spot. This one finishes first, so
	 * Back does not return to it. The new screen gets the spot's own source, not sceneSource.
	 */
	View.OnClickListener nearbyClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			selectedScenic = (ScenicVO) v.getTag();
			Intent intent = new Intent(getApplication(),
					ScenicDetailAct.class);
			intent.putExtra("scenery_id", selectedScenic.getScenery_id());
			intent.putExtra("scenery_source", selectedScenic.getSource());
			startActivity(intent);
		}
	};
	
	/**
	 * Rebuilds the ticket section from policies. Fewer than six are all shown inline. Otherwise
	 * the first five are inline and the rest fold into morePoliciesContainer: 8 policies give 5
	 * inline and 3 folded, and the button hint is formatted with 3. Both containers are cleared
	 * first, so a rebuild after a reload does not duplicate cards.
	 */
	void showPolicies() {
		policyContainer.removeAllViews();
		morePoliciesContainer.removeAllViews();
		if (policies.isEmpty()) {
			policyContainer.setVisibility(View.GONE);
			policyDivider.setVisibility(View.GONE);
		} else {
			policyContainer.setVisibility(View.VISIBLE);
		}
		// 不超过五张门票时全部直接显示，否则只显示前五张，其余折叠
		if (policies.size() < 6) {
			morePoliciesContainer.setVisibility(View.GONE);
			expandPoliciesButton.setVisibility(View.GONE);
			for (final Policy policy : policies) {
				policyContainer.addView(createPolicyView(policy, policyClickListener));
			}
		} else {
			// The folded cards go into a separate container, so adding them before the first five
			// does not change the order shown.
			for (int i = 5; i < policies.size(); i++) {
				morePoliciesContainer.addView(createPolicyView(policies.get(i), policyClickListener));
			}
			for (int i = 0; i < 5; i++) {
				policyContainer.addView(createPolicyView(policies.get(i), policyClickListener));
			}

			expandPoliciesButton.setVisibility(View.VISIBLE);
			expandPoliciesButton.setText(String.format(getResources().getString(R.string.expand_policies_hint), policies.size() - 5));
		}
	}
	
	/**
	 * Folds the same way with two inline. Five spots, the number loadNearbyScenics asks for, give
	 * 2 inline and 3 folded, with the hint formatted with 3. The policy hint string is reused for
	 * the nearby button.
	 */
	void showNearbyScenics() {
		nearbyContainer.removeAllViews();
		moreNearbyContainer.removeAllViews();
		// An empty list hides the section, and the branch below then adds nothing.
		if (nearbyScenics.isEmpty()) {
			nearbyContainer.setVisibility(View.GONE);
			nearbySection.setVisibility(View.GONE);
		} 
		if (nearbyScenics.size() < 3) {
			moreNearbyContainer.setVisibility(View.GONE);
			expandNearbyButton.setVisibility(View.GONE);
			for (ScenicVO scenic : nearbyScenics) {
				nearbyContainer.addView(createScenicView(scenic, nearbyClickListener));
			}
		} else {
			for (int i = 2; i < nearbyScenics.size(); i++) {
				moreNearbyContainer.addView(createScenicView(nearbyScenics.get(i), nearbyClickListener));
			}
			for (int i = 0; i < 2; i++) {
				nearbyContainer.addView(createScenicView(nearbyScenics.get(i), nearbyClickListener));
			}

			expandNearbyButton.setVisibility(View.VISIBLE);
			expandNearbyButton.setText(String.format(getResources().getString(R.string.expand_policies_hint), nearbyScenics.size() - 2));
		}
	}

	/**
	 * Fetches the spot detail with a 5000 ms timeout and no retries.
	 */
	void loadDetail() {
		createBtwVolley()
				.load("http://m.tripsite.example/scenery/Scenery/getDetail")
				.setParam("scenery_id", sceneryId)
				.setParam("source",sceneSource)
				.method(0)
				.setTimeout(5000).setRetrys(0).setUIComponent(this)
				.setResponseHandler(new ResponseHandler<ScenicDetail>() {

					public void handleDetail(ScenicDetail detail) {
						// Loading is cleared even when the detail is null, and the sections are
						// left as they are.
						loadingLayout.setLoading(false);
						if (detail != null) {
							// Builds a new ScenicVO for booking and caches the address,
							// coordinates, intro and notice for onClick and openMap.
							scenic = new ScenicVO();
							applyDetail(detail, scenic);
							scenicDetail = detail;
							address = scenicDetail.getAddress();
							longitude = scenicDetail.getLongitude();
							latitude = scenicDetail.getLatitude();
							intro = scenicDetail.getIntro();
							buyNotice = scenicDetail.getBuy_notice();
							introText.setText(intro);

							addressText.setText(address);
							buyNoticeText.setText(buyNotice);
						}
					}

					public void onResponse(ScenicDetail response) {
						handleDetail(response);
					};

					public void onFinish() {
						getMaterialUIUtils()
								.dismissProgress();
					};

					@Override
					public void onBtwError(BtwRespError<ScenicDetail> error) {
						loadingLayout.showErrorMessage(error.errorMessage);
						UIUtils.showToast(error.errorMessage);
					}

					@Override
					public void onNetworkError(NetworkError error) {
						loadingLayout.showErrorMessage(error.message);
						UIUtils.showToast(R.string.network_error);
					}

					@Override
					public void onStart() {
						getMaterialUIUtils()
								.showProgress();
						// The other three loads start here, whenever this request starts,
						// including on retry. They do not wait for the detail to succeed.
						loadPictures();
						loadPolicies();
						loadNearbyScenics();
					}
				}).excute();
	}
	
	
	
	void loadPictures() {
		// Cleared before the request because the response handler appends to the list.
		pictures.clear();
		createBtwVolley()
		.load("http://m.tripsite.example/scenery/Image/getImage")
		.setParam("scenery_id", sceneryId)
		.setParam("source", sceneSource)
		.method(0)
		.setRetrys(0).setUIComponent(this)
		.setResponseHandler(new ResponseHandler<ArrayList<PictureResult>>() {

			public void handlePictures(ArrayList<PictureResult> pics) {
				if (!pics.isEmpty()) {
					pictures.addAll(pics);
					coverImage = (ImageView) findViewById(R.id.cover_image);
					String imageUrl;
					
					// For the cover, source 2 uses image_base_url as a whole URL. Other sources
					// put the fourth comma-separated entry of size between the base and the path:
					// size "a,b,c,d" yields base/d/path. Size therefore needs at least four
					// entries.
					if (pictures.get(0).getSource() == 2) {
						imageUrl = pictures.get(0).getImage_base_url();
					} else {
						imageUrl = pictures.get(0).getImage_base_url()
								+ "/"
								+ pictures.get(0).getSize().split(",")[3]
								+ "/" + pictures.get(0).getImage_path();
					}
					Picasso.with(ScenicDetailAct.this).load(imageUrl).fit().centerCrop()
							.placeholder(R.drawable.scenery_default)
							.error(R.drawable.scenery_load_failed).into(coverImage);
					coverImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									ScenicDetailAct.this,
									ImageDetailAct.class);
							// Gallery URLs are built the same way but with the second size entry,
							// so "a,b,c,d" gives base/b/path. The gallery opens on the first
							// picture.
							List<String> imageUrls = new ArrayList<>();
							for (PictureResult pic: pictures) {
								imageUrls.add(
										 pic.getSource() == 2 ? pic.getImage_base_url() :  pic.getImage_base_url()
												+ "/" 
												+ pic.getSize().split(",")[1]
												+ "/" + pic.getImage_path());
							}
							intent.putExtra("piclist", imageUrls.toArray(new String[0]));
							intent.putExtra("pos", 0);
							startActivity(intent);
						}
					});
					photoCountText = (TextView)findViewById(R.id.photo_count_text);
				}
			}

			// Errors and lifecycle callbacks do nothing for pictures, so a failure leaves the
			// cover as the layout shows it.
			@Override
			public void onStart() {
				
			}

			@Override
			public void onBtwError(BtwRespError<ArrayList<PictureResult>> error) {}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onNetworkError(NetworkError error) {}

			@Override
			public void onResponse(ArrayList<PictureResult> response) {
				handlePictures(response);
			}
		})

		

		.excute();
	}

	/**
	 * Loads all ticket policies. No timeout is set here, unlike the detail and nearby requests.
	 */
	void loadPolicies() {
		createBtwVolley()
				.load("http://m.tripsite.example/scenery/Policy/getAll")
				.setParam("scenery_id", sceneryId).setParam("source", sceneSource)
				.method(0).setUIComponent(this)
				.setRetrys(0)
				.setResponseHandler(new ResponseHandler<ArrayList<Policy>>() {

					public void handlePolicies(ArrayList<Policy> pcs) {
						// The list is cleared before the check, so an empty response wipes the
						// earlier cards and showPolicies hides the section, while a toast reports
						// the tickets as sold out.
						policies.clear();
						if (!pcs.isEmpty()) {
							policies.addAll(pcs);
						} else {
							UIUtils.showToast("门票已经售罄");
						}
						showPolicies();
					}

					public void onResponse(ArrayList<Policy> response) {
						handlePolicies(response);
					};

					public void onFinish() {
					};

					// On error the list and the cards are left untouched.
					@Override
					public void onBtwError(BtwRespError<ArrayList<Policy>> error) {
						UIUtils.showToast(error.errorMessage);
					}

					@Override
					public void onNetworkError(NetworkError error) {

						UIUtils.showToast(R.string.network_error);
					}

					@Override
					public void onStart() {
					}
				}).excute();
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 10080 is the request code used to launch login from a policy-detail response. On
		// success, booking resumes with the policyDetail saved before login.
		if (requestCode == 10080 && resultCode == RESULT_OK) {
			openBookTicket();
		}
	}
	
	public void onClick(View view){
		// Dispatches the views registered in initViews by their id.
		switch(view.getId()){
		case  R.id.address_text : 
			// Asks for confirmation before openMap, which does nothing until the detail has
			// loaded.
			UIUtils.showSingleActionDialog(UIUtils.getDialogHelper(this), "打开地图", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMap();
				}
			});
			break;
		case R.id.show_more_tickets_button:
			// Flips the fold state and swaps the hint between the collapse and expand formats. The
			// count uses the same offset as showPolicies, so 8 policies give 3.
			policiesExpanded = !policiesExpanded;
			if (policiesExpanded) {
				morePoliciesContainer.setVisibility(View.VISIBLE);
				expandPoliciesButton.setText(String.format(getResources().getString(R.string.collapse_policies_hint), policies.size() - 5));
			} else {
				expandPoliciesButton.setText(String.format(getResources().getString(R.string.expand_policies_hint), policies.size() - 5));
				morePoliciesContainer.setVisibility(View.GONE);
			}
			
			break;
		case R.id.expand_nearby_button:
			// Same toggle for nearby spots, with an offset of 2, so 5 spots give 3.
			nearbyExpanded = !nearbyExpanded;
			if (nearbyExpanded) {
				moreNearbyContainer.setVisibility(View.VISIBLE);
				expandNearbyButton.setText(String.format(getResources().getString(R.string.collapse_policies_hint), nearbyScenics.size() - 2));
			} else {
				expandNearbyButton.setText(String.format(getResources().getString(R.string.expand_policies_hint), nearbyScenics.size() - 2));
				moreNearbyContainer.setVisibility(View.GONE);
			}
			
			break;
		case R.id.intro:
			// Shows the cached text, which stays null until the detail response arrives.
			showNoticeDialog(intro);
			break;
		case R.id.buy_notice:
			showNoticeDialog(buyNotice);
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request in the shared queue tagged with requestTag from the base activity,
		// so no more responses are delivered to this finished screen.
		YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(
		Integer.valueOf(requestTag));
	}
	
	/**
	 * Asks for five nearby spots, with a 5000 ms timeout and no retries.
	 */
	void loadNearbyScenics() {
		createBtwVolley()
		.load("http://m.tripsite.example/scenery/Scenery/getNearby").setParam("scenery_id", sceneryId)
		.setParam("source", sceneSource)
		.setParam("num", 5)
		.method(0)
		.setTimeout(5000).setRetrys(0).setUIComponent(this)
		.setResponseHandler(new ResponseHandler<ArrayList<ScenicVO>>() {

			public void handleNearbyScenics(ArrayList<ScenicVO> scenics) {
				// This response also clears loading, so the page can leave its loading state
				// before the detail has arrived.
				loadingLayout.setLoading(false);
				nearbyScenics.clear();
				nearbyScenics.addAll(scenics);
				showNearbyScenics();
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onBtwError(BtwRespError<ArrayList<ScenicVO>> error) {
				UIUtils.showToast(error.errorMessage);
			}

			@Override
			public void onFinish() {
				
			}

			@Override
			public void onNetworkError(NetworkError error) {
				// A network failure here also puts the loading layout into its error state.
				loadingLayout.showErrorMessage("网络连接错误");
				UIUtils.showToast(R.string.network_error);
			}

			@Override
			public void onResponse(ArrayList<ScenicVO> response) {
				handleNearbyScenics(response);
			}
		})

		

		.excute();
	}
	
	
	/**
	 * Set by policyClickListener just before loadPolicyDetail runs, so it must be non-null by
	 * then.
	 */
	Policy selectedPolicy;
	/**
	 * Fetches the chosen policy's detail with an empty date and the policy's own source, showing
	 * progress until it finishes. With a result it stores policyDetail and then either sends the
	 * user to login under request 10080, when not logged in, or opens booking directly. A null
	 * result only shows a toast.
	 */
	void loadPolicyDetail() {
		createBtwVolley()
		.load("http://m.tripsite.example/scenery/Policy/getDetail")
		.setParam("scenery_id", sceneryId)
		.setParam("policy_id", selectedPolicy.getPolicy_id())
		.setParam("date", "")
		.setParam("source", selectedPolicy.getSource())
		.method(0)
		.setRetrys(0).setUIComponent(ScenicDetailAct.this)
		.setResponseHandler(new ResponseHandler<PolicyDetail>() {

			public void handlePolicyDetail(PolicyDetail policyDetal) {
				if (policyDetal != null) {
					policyDetail = policyDetal;
					if (!LoginControl.getInstance(
							ScenicDetailAct.this).isLogin()) {
						Intent intent = new Intent(
								ScenicDetailAct.this,
								LoginAndRegistActivity.class);
						ScenicDetailAct.this.startActivityForResult(
								intent, 10080);
					} else {
						openBookTicket();
					}
				} else {
					UIUtils.showToast("没有取到数据");
				}
			}

			public void onResponse(PolicyDetail response) {
				handlePolicyDetail(response);
			};

			@Override
			public void onFinish() {
				getMaterialUIUtils().dismissProgress();
			}

			@Override
			public void onBtwError(BtwRespError<PolicyDetail> error) {
				UIUtils.showToast(error.errorMessage);
			}

			@Override
			public void onNetworkError(NetworkError error) {
				UIUtils.showToast(R.string.network_error);
			}

			@Override
			public void onStart() {
				getMaterialUIUtils()
						.showProgress();
			}
		}).excute();
	}
	
	void openMap() {
		// Returns early until the detail has loaded. After that it passes the spot name under
		// "addr", plus the cached coordinates, to the map screen.
		if (scenicDetail == null) {
			return;
		}
		Intent intent = new Intent(this, LocationMapAct.class);
		intent.putExtra("activity", 0);
		intent.putExtra("addr", scenicDetail.getName());
		intent.putExtra("Lat", latitude);
		intent.putExtra("Lng", longitude);
		startActivity(intent);
	}
}
