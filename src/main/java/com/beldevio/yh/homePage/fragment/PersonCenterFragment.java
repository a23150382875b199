/*
 * Shows the signed-in user's member card and a set of shortcut rows, or a login prompt when nobody
 * is signed in. On every resume, updateLoginState either paints the logged-out look or starts two
 * GET requests, one for the user's company memberships and one for profile info. Their results
 * land in companyCards and userInfoResult and are drawn by updateLoggedInViews and the name label.
 * Each shortcut checks LoginControl first; when logged out it opens the login screen with its own
 * request code, and onActivityResult then reopens the intended screen if that login returns
 * RESULT_OK. The floating button plays a shared rotation on the rows and opens the identity card
 * screen, and the rows animate back when that screen returns without RESULT_OK.
 */
package com.beldevio.yh.homePage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.activity.FavorableBookActivity;
import com.beldevio.yh.personal.activity.HotelCollectionActivity;
import com.beldevio.yh.personal.activity.IdentityCardAct;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.personal.activity.MailAddressActivity;
import com.beldevio.yh.personal.activity.MyAccountActivity;
import com.beldevio.yh.personal.activity.MyProfileCenterActivity;
import com.beldevio.yh.personal.model.MemberCompanyCards;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.travel.CheckinPeopleManageActivity;
import com.beldevio.yh.travel.InvoiceTitleAct;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

/**
 * Takes no arguments; all state lives in the view fields, accountType and the two response fields
 * below, and findViews must fill the view fields before setupFab or setupListeners touch them.
 */
public class PersonCenterFragment extends MyBaseFragment {

	LoadingFrameLayout loadingFrame;
	/**
	 * Made clickable in updateLoggedInViews, and made unclickable while logged out and when the
	 * identity-card animation starts.
	 */
	FloatingActionButton fab;
	private CircularImageView avatarView;
	private TextView levelText;
	private TextView interestsText;
	private TextView adminBadge;
	private TextView bookTimesText;
	private TextView loginHintText;
	private RelativeLayout headerLayout, profileLayout, hotelLayout, optionsLayout;
	/**
	 * Disabled when the identity-card animation starts and re-enabled in onActivityResult when a
	 * launched screen returns a result other than RESULT_OK.
	 */
	RelativeLayout accountLayout;
	private RelativeLayout tab1Layout, tab2Layout, loginLayout, memberInfoLayout, favorableLayout;
	
	private Animation enterAnimation;
	
	// 2：普通会员，3：已选中企业会员
	int accountType = 2;
	
	/**
	 * Created in onCreate and not replaced elsewhere; loadUserInfo fills only its userInfo field,
	 * so userInfo can be null until the first profile response arrives.
	 */
	UserInfoResult userInfoResult;
	/**
	 * Null until the first membership response; each response replaces it, and it is passed whole
	 * to the identity card screen.
	 */
	public MemberCompanyCards companyCards;
	TextView nameText;
	
	public PersonCenterFragment() {
	}
	
	/**
	 * Looks up every widget in the inflated fragment layout; onCreateView calls it before setupFab
	 * and setupListeners, which both depend on these fields.
	 */
	private void findViews(final View view) {
		loadingFrame = (LoadingFrameLayout) view.findViewById(R.id.loading_frame);
		fab = (FloatingActionButton) view.findViewById(R.id.fab);
		headerLayout = (RelativeLayout) view.findViewById(R.id.tab0);
		accountLayout = (RelativeLayout) view.findViewById(R.id.my_account);
		favorableLayout = (RelativeLayout) view.findViewById(R.id.r);
		profileLayout = (RelativeLayout) view.findViewById(R.id.my_profilev);
		tab2Layout = (RelativeLayout) view.findViewById(R.id.r1);
		hotelLayout = (RelativeLayout) view.findViewById(R.id.share_room);
		optionsLayout = (RelativeLayout) view.findViewById(R.id.options);
		tab1Layout = (RelativeLayout) view.findViewById(R.id.r_diancai);
		interestsText = (TextView) view.findViewById(R.id.privilege_text);
		loginLayout = (RelativeLayout) view.findViewById(R.id.login_layout);
		levelText = (TextView) view.findViewById(R.id.level_text);
		loginHintText = (TextView) view.findViewById(R.id.login_hint);
		adminBadge = (TextView) view.findViewById(R.id.admin_img);
		nameText = (TextView) view.findViewById(R.id.my_blessing);
		bookTimesText = (TextView) view.findViewById(R.id.hint);
		avatarView = (CircularImageView) view.findViewById(R.id.img);
		memberInfoLayout = (RelativeLayout) view.findViewById(R.id.member_info);
	}
	
	public static PersonCenterFragment newInstance() {
		final PersonCenterFragment fragment = new PersonCenterFragment();
		return fragment;
	}
	
	/**
	 * Builds a new dialog on every call with three entries; each entry dismisses the dialog, then
	 * either opens its screen or sends the user to login with request code 10028, 10029 or 10030
	 * so onActivityResult can resume that choice.
	 */
	final void showOptionsDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.FullDialog);
		dialog.setContentView(R.layout.dialog_options);
		
		final Window win = dialog.getWindow();
		
		Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = win.getAttributes(); // 获取对话框当前的参数值
		// Offsets the window by -80 on the y axis from the position its gravity gives it.
		lp.y = -80;
		// Example: on a 1080-pixel-wide display the width is (int)(1080 * 0.95) = 1026; the cast
		// drops any fraction.
		lp.width = (int)(d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
		win.setAttributes(lp);
		TextView tab0 = (TextView) dialog.findViewById(R.id.tv);
		TextView tab1 = (TextView) dialog.findViewById(R.id.tv2);
		TextView tab2 = (TextView) dialog.findViewById(R.id.tv3);
		
		tab0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first keeps the dialog from still being on screen when the user comes
				// back from the opened screen.
				dialog.dismiss();
				if (LoginControl.getInstance(getActivity()).isLoggedIn()) {
					Intent i = new Intent(getActivity(), CheckinPeopleManageActivity.class);
					i.putExtra("tag",0);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else {
					Intent i = new Intent(getActivity(), LoginAndRegistActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(i, 10028);
				}
			}
		});
		
		tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (LoginControl.getInstance(getActivity()).isLoggedIn()) {
					Intent intent = new Intent(getActivity(), MailAddressActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
				} else {
					Intent intent = new Intent(getActivity(), LoginAndRegistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 10029);
				}
			}
		});
		
		tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (LoginControl.getInstance(getActivity()).isLoggedIn()) {
					Intent intent = new Intent(getActivity(), InvoiceTitleAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), LoginAndRegistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 10030);
				}
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Starts one Animation instance on all eight rows and hangs the listener on that instance. At
	 * the start the fab and account row stop taking clicks. At the end the identity card screen
	 * opens for request code 10023 with the current companyCards, which is still null if no
	 * membership response has arrived.
	 */
	final void animateToIdentityCard() {
		Animation fabDownAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate_down);
		Animation floatDownAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate_down2);
		
		floatDownAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				Intent i = new Intent(getActivity(), IdentityCardAct.class);
				i.putExtra("memberCompanyCards", companyCards);
				startActivityForResult(i, 10023);
				// Uses the push-down pair for this transition, the same pair onActivityResult
				// applies when a screen returns without RESULT_OK.
				getActivity().overridePendingTransition(R.anim.push_down_in_with_alpha, R.anim.push_down_out_with_alpha);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				loadCompanyRel();
				loadUserInfo();
			}
			
			@Override
			public void onAnimationStart(Animation animation) {
				fab.setClickable(false);
				accountLayout.setClickable(false);
			}
		});
		
		headerLayout.startAnimation(floatDownAnimation);
		tab2Layout.startAnimation(floatDownAnimation);
		profileLayout.startAnimation(floatDownAnimation);
		accountLayout.startAnimation(floatDownAnimation);
		tab1Layout.startAnimation(floatDownAnimation);
		hotelLayout.startAnimation(floatDownAnimation);
		optionsLayout.startAnimation(floatDownAnimation);
		favorableLayout.startAnimation(floatDownAnimation);
	}
	
	/**
	 * 根据登录状态刷新界面
	 */
	final void updateLoginState() {
		// Logged-out branch: sets the host activity's tab bar and main content, plus the header,
		// to colour k. It hides member info, the fab, the admin badge and the booking count, and
		// shows the login row. The lookups go through getActivity(), so the host layout must
		// contain R.id.tab and R.id.main_content.
		if (!LoginControl.getInstance(getActivity()).isLoggedIn()) {
			getActivity().findViewById(R.id.tab).setBackgroundColor(getResources().getColor(R.color.k));
			getActivity().findViewById(R.id.main_content).setBackgroundColor(getResources().getColor(R.color.k));
			headerLayout.setBackgroundColor(getResources().getColor(R.color.k));
			
			interestsText.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			loginHintText.setVisibility(View.VISIBLE);
			memberInfoLayout.setVisibility(View.GONE);
			
			enterAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slide_in_left);
			
			fab.setVisibility(View.GONE);
			adminBadge.setVisibility(View.GONE);
			bookTimesText.setVisibility(View.GONE);
			
			getActivity().findViewById(R.id.tab).setBackgroundColor(getResources().getColor(R.color.k));
			fab.setClickable(false);
			
		} else {
			// The two requests start together and are not ordered; updateLoggedInViews checks for
			// a null name because the profile may not have arrived yet, and handleUserInfo sets
			// the name again when it does.
			loadCompanyRel();
			loadUserInfo();
		}
	}
	
	/**
	 * Switches the header to its member layout, then builds the member card from companyCards;
	 * when companyCards is null only the visibility changes and the name update happen, and the
	 * card keeps whatever it last showed.
	 */
	final void updateLoggedInViews() {
		Animation enterAnimation	= AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_in_right);
		
		fab.setClickable(true);
		loginHintText.setVisibility(View.GONE);
		interestsText.setVisibility(View.VISIBLE);
		memberInfoLayout.setVisibility(View.VISIBLE);
		loginLayout.setVisibility(View.GONE);
		fab.setVisibility(View.VISIBLE);
		
		if (LoginControl.getInstance(getActivity()).isLoggedIn() && userInfoResult.userInfo != null && !TextUtils.isEmpty(userInfoResult.userInfo.name)) {
			nameText.setText(userInfoResult.userInfo.name);
		}
		
		if (companyCards != null) {
			if (!companyCards.mebCompanyRel.isEmpty()) {
				// Scans entries in order: an unselected entry writes the default member card and
				// accountType 2, and the first selected entry overwrites all of that and returns.
				// Example: for [A unselected, B selected, C selected] the loop paints the default
				// for A, then B's card with accountType 3, and never reaches C; with no selected
				// entry the default from the last pass stays.
				for (int i = 0; i < companyCards.mebCompanyRel.size(); i++) {
					if (companyCards.mebCompanyRel.get(i).isSelected) {
						// Publishes the chosen company's id, converted to a string, and its name
						// through LoginControl.
						LoginControl.getInstance(getActivity()).setCompanyId(String.valueOf(companyCards.mebCompanyRel.get(i).companyId));
						LoginControl.getInstance(getActivity()).setCompanyName(companyCards.mebCompanyRel.get(i).companyName);
						
						// A non-zero companyRole gets colour xs here and the admin badge below;
						// role 0 gets the plain colour k and no badge.
						if (companyCards.mebCompanyRel.get(i).companyRole != 0) {
							getActivity().findViewById(R.id.tab).setBackgroundColor(getResources().getColor(R.color.xs));
							getActivity().findViewById(R.id.main_content).setBackgroundColor(getResources().getColor(R.color.xs));
							headerLayout.setBackgroundColor(getResources().getColor(R.color.xs));
						} else {
							getActivity().findViewById(R.id.tab).setBackgroundColor(getResources().getColor(R.color.k));
							getActivity().findViewById(R.id.main_content).setBackgroundColor(getResources().getColor(R.color.k));
							headerLayout.setBackgroundColor(getResources().getColor(R.color.k));
						}
						
						// A null or empty logo URI shows the fallback drawable directly; otherwise
						// Picasso scales the logo to fill the avatar, showing the QR-code drawable
						// while loading and the fallback drawable on error.
						if (!TextUtils.isEmpty(companyCards.mebCompanyRel.get(i).companyLogoUri)) {
							Picasso.with(getActivity())
								   .load(companyCards.mebCompanyRel.get(i).companyLogoUri)
								   .fit()
								   .centerCrop()
								   .placeholder(R.drawable.small_btw_qrcode)
								   .error(R.drawable.xxxx_book_bp)
								   .into(avatarView);
						} else {
							avatarView.setImageDrawable(getResources().getDrawable(R.drawable.xxxx_book_bp));
						}
						levelText.setText(companyCards.mebCompanyRel.get(i).companyName + " " + "会员");
						// Full-width semicolons in the description become line breaks, so "a；b"
						// shows as two lines.
						interestsText.setText(companyCards.mebCompanyRel.get(i).interestsDesc.replace("；", "\n"));
						
						if (companyCards.mebCompanyRel.get(i).companyRole != 0) {
							adminBadge.setVisibility(View.VISIBLE);
						} else {
							adminBadge.setVisibility(View.GONE);
						}
						
						// 剩余免费预订次数
						if (companyCards.mebCompanyRel.get(i).remainBookTimes >= 0) {
							bookTimesText.setText(String.format("剩余%1$s次", companyCards.mebCompanyRel.get(i).remainBookTimes));
							bookTimesText.setVisibility(View.VISIBLE);
						} else {
							bookTimesText.setVisibility(View.GONE);
						}
						
						accountType = 3;
						return;
					} else {
						// Company id 0 and the default member name mark a plain membership in
						// LoginControl.
						LoginControl.getInstance(getActivity()).setCompanyId(String.valueOf(0));
						LoginControl.getInstance(getActivity()).setCompanyName("云栖 会员");
						getActivity().findViewById(R.id.tab).setBackgroundColor(getResources().getColor(R.color.k));
						getActivity().findViewById(R.id.main_content).setBackgroundColor(getResources().getColor(R.color.k));
						headerLayout.setBackgroundColor(getResources().getColor(R.color.k));
						avatarView.setImageDrawable(getResources().getDrawable(R.drawable.small_btw_qrcode));
						levelText.setText("云栖 会员");
						interestsText.setText("享受低价优惠\n全新会员商城\n掌控个人行程");
						
						adminBadge.setVisibility(View.GONE);
						// 剩余免费预订次数
						bookTimesText.setVisibility(View.GONE);
						
						accountType = 2;
					}
				}
			} else {
				// An empty membership list gets the same default card and accountType 2 as a list
				// with no selected entry.
				getActivity().findViewById(R.id.tab).setBackgroundColor(getResources().getColor(R.color.k));
				getActivity().findViewById(R.id.main_content).setBackgroundColor(getResources().getColor(R.color.k));
				headerLayout.setBackgroundColor(getResources().getColor(R.color.k));
				avatarView.setImageDrawable(getResources().getDrawable(R.drawable.small_btw_qrcode));
				levelText.setText("云栖 会员");
				interestsText.setText("享受低价优惠\n全新会员商城\n掌控个人行程");
				
				LoginControl.getInstance(getActivity()).setCompanyId(String.valueOf(0));
				LoginControl.getInstance(getActivity()).setCompanyName("云栖 会员");
				
				adminBadge.setVisibility(View.GONE);
				// 剩余免费预订次数
				bookTimesText.setVisibility(View.GONE);
				accountType = 2;
			}
		}
	}
	
	/**
	 * Plays the reverse rotation on the same eight rows; onActivityResult calls it when the
	 * identity card screen returns without RESULT_OK.
	 */
	private void animateBack() {
		Animation fabBackAnimation	= AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate_back);
		Animation floatBackAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate_back2);
		
		fabBackAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				fab.setClickable(true);	
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		headerLayout.startAnimation(floatBackAnimation);
		tab2Layout.startAnimation(floatBackAnimation);
		profileLayout.startAnimation(floatBackAnimation);
		accountLayout.startAnimation(floatBackAnimation);
		favorableLayout.startAnimation(floatBackAnimation);
		tab1Layout.startAnimation(floatBackAnimation);
		hotelLayout.startAnimation(floatBackAnimation);
		optionsLayout.startAnimation(floatBackAnimation);
	}
	
	/**
	 * 获得所有会员信息（companyRole）
	 */
	final void loadCompanyRel() {
		// GET request (Volley method 0) with a 30-second timeout, bound to this fragment. onStart
		// shows the loading frame; a response clears it, stores the result in companyCards and
		// redraws the card.
		createBtwVolley()
				.load("https://m.hotel-app.example/member_v2/meb_company_rel/list")
				.method(0)
				.setTimeout(30 * 1000)
				.setUIComponent(this)
				.setResponseHandler(new BtwVolley.ResponseHandler<MemberCompanyCards>() {

					@Override
					public void onStart() {
						loadingFrame.showLoading();
					}
					
					public void handleCompanyCards(MemberCompanyCards result) {
						loadingFrame.setLoading(false);
						companyCards = result;
						updateLoggedInViews();
					}
					
					@Override
					public void onResponse(MemberCompanyCards result) {
						handleCompanyCards(result);
					}
					
					// Handles the callback that asks for a new login. It clears the local session
					// through LoginControl, resets the host activity's avatar and swaps the
					// visible tab pair, then calls updateLoginState to redraw for the new state.
					@Override
					public void login() {
						loadingFrame.setLoading(false);
						LoginControl.getInstance(getActivity()).logout();
						CircularImageView avatar = (CircularImageView)
								getActivity().findViewById(R.id.view_img);
						avatar.setImageResource(R.drawable.avatar_default);
						getActivity().findViewById(R.id.tab1_).setVisibility(View.VISIBLE);
						getActivity().findViewById(R.id.tab0_).setVisibility(View.GONE);
						updateLoginState();
					}

					@Override
					public void onBtwError(BtwRespError error) {
						// Both error paths hide the fab and leave a message in the loading frame;
						// its retry button calls loadCompanyRel again.
						fab.setVisibility(View.GONE);
						loadingFrame.showErrorMessage(error.errorMessage);
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
						fab.setVisibility(View.GONE);
						loadingFrame.showErrorMessage(getString(R.string.error_tip));
					}

					@Override
					public void onFinish() {
					}
				})
				.excute();
	}
	
	/**
	 * 加载个人信息数据
	 */
	final void loadUserInfo() {
		// GET request with no timeout set here; the login and error callbacks are empty, so a
		// failed request leaves the name that is already shown.
		createBtwVolley()
				.load("https://m.hotel-app.example/member_v2/info/get")
				.method(0)
				.setUIComponent(this)
				.setResponseHandler(new BtwVolley.ResponseHandler<UserInfoResult.UserInfo>() {

					@Override
					public void onStart() {
					}
					
					public void handleUserInfo(
							UserInfoResult.UserInfo result) {
						getMaterialUIUtils().hideProgress();
						// Writes into the shared userInfoResult, which onCreate has already
						// created, then saves the whole object through LoginControl before showing
						// the name.
						userInfoResult.userInfo = result;
						LoginControl.getInstance(getActivity()).saveUserInfo(userInfoResult);
						nameText.setText(userInfoResult.userInfo.name);
					}
					
					@Override
					public void onResponse(UserInfoResult.UserInfo result) {
						handleUserInfo(result);
					}
					
					@Override
					public void login() {
					}

					@Override
					public void onBtwError(BtwRespError error) {
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
					}

					@Override
					public void onFinish() {
					}
				})
				.excute();
	}
	
	/**
	 * The fab only starts the identity-card animation; whether it reacts depends on the clickable
	 * state set in updateLoggedInViews, updateLoginState and the animation listener.
	 */
	public void setupFab() {
		fab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				animateToIdentityCard();
			}
		});
	}
	
	public void setupListeners() {
		
		loadingFrame.setRetryButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reloads the membership list only, not the profile.
				loadCompanyRel();
			}
		});
		
		loginLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started without a request code, so onActivityResult never sees this login; the
				// next onResume redraws the header instead.
				Intent intent = new Intent(getActivity(), LoginAndRegistActivity.class);
				startActivity(intent);
			}
		});
		
		accountLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each row follows the same pattern: open its screen when logged in, otherwise
				// open login with a request code used only by that row, which onActivityResult
				// maps back to the screen.
				if (LoginControl.getInstance(getActivity()).isLoggedIn()) {
					Intent intent = new Intent(getActivity(), MyAccountActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
				} else {
					Intent intent = new Intent(getActivity(), LoginAndRegistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 10024);
				}
			}
		});
		
		favorableLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (LoginControl.getInstance(getActivity()).isLoggedIn()) {
					Intent intent = new Intent(getActivity(), FavorableBookActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), LoginAndRegistActivity.class);
					startActivityForResult(intent, 10032);
				}
			}
		});
		
		profileLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (LoginControl.getInstance(getActivity()).isLoggedIn()) {
					Intent intent = new Intent(getActivity(), MyProfileCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The tab extra picks the page of MyProfileCenterActivity: 0 here, 2 for
					// tab2Layout and 1 for tab1Layout, the same values used in onActivityResult.
					intent.putExtra("tab", 0);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), LoginAndRegistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 10025);
				}
			}
		});
		
		tab2Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (LoginControl.getInstance(getActivity()).isLoggedIn()) {
					Intent intent = new Intent(getActivity(), MyProfileCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("tab", 2);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), LoginAndRegistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 10026);
				}
			}
		});
		
		tab1Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (LoginControl.getInstance(getActivity()).isLoggedIn()) {
					Intent intent = new Intent(getActivity(), MyProfileCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("tab", 1);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), LoginAndRegistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 10027);
				}
			}
		});
		
		hotelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginControl.getInstance(getActivity()).isLoggedIn()) {
					Intent i = new Intent(getActivity(), HotelCollectionActivity.class);
					// Passes the last membership type from updateLoggedInViews: 3 for a selected
					// company, 2 otherwise.
					i.putExtra("account_type", accountType);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else {
					Intent i = new Intent(getActivity(), LoginAndRegistActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(i, 10031);
				}
			}

		});
		
		optionsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOptionsDialog();
			}
		});
		
	}

	/**
	 * On RESULT_OK each login request code reopens the screen the user first tapped, so a
	 * successful login goes straight on to it; 10023 has no OK branch. Example: tapping the hotel
	 * row while logged out sends 10031, and a successful login comes back here to start
	 * HotelCollectionActivity with the current accountType.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 10024) {
				Intent i = new Intent(getActivity(), MyAccountActivity.class);
				startActivity(i);
			} else if (requestCode == 10025) {
				Intent i = new Intent(getActivity(), MyProfileCenterActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("tab", 0);
				startActivity(i);
			} else if (requestCode == 10026) {
				Intent i = new Intent(getActivity(), MyProfileCenterActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("tab", 2);
				startActivity(i);
			} else if (requestCode == 10027) {
				Intent i = new Intent(getActivity(), MyProfileCenterActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("tab", 1);
				startActivity(i);
			} else if (requestCode == 10028) {
				Intent i = new Intent(getActivity(), CheckinPeopleManageActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else if (requestCode == 10031) {
				Intent i = new Intent(getActivity(), HotelCollectionActivity.class);
				i.putExtra("account_type", accountType);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else if (requestCode == 10029) {
				Intent intent = new Intent(getActivity(), MailAddressActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (requestCode == 10030) {
				Intent intent = new Intent(getActivity(), InvoiceTitleAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (requestCode == 10032) {
				Intent intent = new Intent(getActivity(), FavorableBookActivity.class);
				startActivity(intent);
			}
		} else {
			// Any other result, such as a cancelled login, plays the push-down transition and
			// re-enables the account row; only 10023, the identity card screen, also animates the
			// rows back.
			getActivity().overridePendingTransition(R.anim.push_down_in_with_alpha, R.anim.push_down_out_with_alpha);
			accountLayout.setClickable(true);
			if (requestCode == 10023) {
				animateBack();
			}
		}
	}

	/**
	 * Creates userInfoResult once per fragment instance, before onResume can start a load that
	 * writes into it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userInfoResult = new UserInfoResult();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// Inflates without attaching to the container; the fragment manager adds the returned
		// view.
		final View view = inflater.inflate(R.layout.fragment_person_center,
				container, false);
		findViews(view);
		setupFab();
		setupListeners();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Redraws from the current login state each time the fragment resumes, including returns from
	 * login, from the identity card screen and from any shortcut screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateLoginState();
	}
}
