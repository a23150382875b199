/*
 * Shows one hotel order, fetched by the order id from the launching intent, and lets the user pay,
 * cancel, call the hotel, view it on a map, open its detail page or add a check-in reminder to the
 * calendar. Each onResume calls loadOrderDetail. Its response is stored in orderDetails, posted on
 * the EventBus, bound to the views by bindOrderDetails and used to request the hotel's detail,
 * which fills hotelDetail. The click handlers read these two shared fields, so most actions need
 * the order to have loaded first. The calendar button gets its listener only once the hotel detail
 * has arrived.
 */
package com.beldevio.yh.travel;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.Constants;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.event.OrderStatusChangeEvent;
import com.beldevio.yh.travel.model.BaseResult;
import com.beldevio.yh.travel.model.CancelInfo;
import com.beldevio.yh.travel.model.CustomerInfo;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.travel.model.HotelOrderDetails;
import com.beldevio.yh.utils.CalendarHelper;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.MyConfig;
import com.beldevio.yh.utils.OrderStatusUtil;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadingFrameLayout;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles every clickable view of the screen itself through onClick, switching on the view id, and
 * gets its network helpers, getBtwVolley and getMaterialUIUtils, from MyBaseActivity.
 */
public class HotelOrderDetailAct extends MyBaseActivity implements
		View.OnClickListener {
	TextView orderIdView;

	TextView createTimeView;

	TextView timeLabelView;

	TextView payMethodView;

	TextView hotelAddressView;

	Button mapButton;

	TextView navigateView;

	TextView totalPriceView;

	TextView hotelNameView;

	TextView nightsView;

	TextView roomTypeView;

	TextView dateRangeView;

	RelativeLayout remarkLayout;

	TextView remarkView;
	TextView extraView;

	TextView contactNameView;

	TextView contactMobileView;

	RelativeLayout infoLayout;

	TextView cancelView;

	TextView payView;

	LinearLayout customerContainer;

	LinearLayout remindLayout;

	Button calendarButton;

	LinearLayout extraLayout;

	TextView statusView;

	TextView rebateView;

	LinearLayout invoiceLayout;

	TextView invoiceTitleView;

	TextView invoiceDetailView;

	TextView invoicePriceView;

	TextView invoiceAddressView;

	TextView invoiceNameView;

	TextView invoiceTelView;

	Button telButton;

	/**
	 * Comes from the "order_id" intent extra and is sent as-is to the order detail request. The
	 * same value is the key for the per-order reminder flag kept in MyConfig.
	 */
	String orderId;

	double latitude;

	double longitude;

	private LocateManager locateManager;

	LoadingFrameLayout loadingLayout;

	EventBus eventBus;

	String logTag = "ScenicOrderDetailAct";

	/**
	 * Passed unchanged to HotelDetailAct as "daySub" and "l_daySub"; nothing in this class changes
	 * these values.
	 */
	int daySub = 1;

	int lastDaySub = 0;

	/**
	 * Compact check-in and check-out dates built in initDefaults as today and tomorrow. formatDate
	 * turns them into dashed form for the hotel detail request and for HotelDetailAct, so these
	 * are not the order's own dates.
	 */
	String checkInDate = "";
	private Calendar checkInCalendar;
	String checkOutDate = "";
	private Calendar checkOutCalendar;
	private Calendar eventStartCalendar;
	private Calendar eventEndCalendar;

	HotelDetailResult.RommType roomType;

	int startHour;

	HotelOrderDetails orderDetails;

	/**
	 * Midnight at the end of the order's check-in day, in milliseconds, computed in
	 * bindOrderDetails. It stays 0 until a check-in date has been parsed, and the reminder row and
	 * calendar event both depend on it.
	 */
	long checkInMillis;

	HotelDetailResult hotelDetail;

	private Toolbar toolbar;

	private LinearLayout backLayout;

	/**
	 * Set once when the activity is created, so it holds the day the screen opened, not the day a
	 * later reload happens.
	 */
	String currentDate = TimeUtil.formatChineseDate(Calendar.getInstance());
	String lastDate = "";

	/**
	 * -1 until bindOrderDetails copies the order's paid amounts. After that, the pay callback's
	 * onPointsPaid can overwrite them.
	 */
	int amountRmbCents = -1;
	int amountBtw = -1;
	private HotelHybirdPayDialogFragment.PayCallback payCallback;

	/**
	 * 50002 is the request code used by startPayActivity, so a successful return from PayActivity
	 * hides the pay button without waiting for the reload in onResume.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 50002 && resultCode == RESULT_OK) {
			payView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotelorder_btn_pay:
			// The fast-click check stops a double tap from opening PayActivity twice.
			if (!IsFastClick.isFastClick())
				startPayActivity();
			break;
		case R.id.hotel_order_detail_btn_map:
			if (!IsFastClick.isFastClick())
				UIUtils.showConfirmDialog(UIUtils.getDialogContext(this), "打开地图",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// hotelDetail is null until the background hotel detail request
								// started by onOrderLoaded has answered, so a tap before then only
								// shows a toast.
								if (hotelDetail != null) {
									openMap();
								} else {
									UIUtils.showToast("该酒店没有经纬度信息，无法在地图中查看");
								}

							}

						});

			break;
		case R.id.hotel_order_detail_tv_tel:
			// Without loaded hotel detail the tap does nothing, because the dialog title and the
			// number to dial both come from hotelDetail.
			if (!IsFastClick.isFastClick() && hotelDetail != null)
				UIUtils.showConfirmDialog(UIUtils.getDialogContext(this),
						hotelDetail.getTel(), new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								callPhone(hotelDetail.getTel());
							}

						});

			break;
		case R.id.hotelorder_btn_cancel:
			// Status 299 first shows the cancellation policy dialog, whose "yes" button calls
			// cancelOrder. Any other status sends the cancel request straight away with no
			// confirmation. A tap before the order has loaded is ignored.
			if (orderDetails != null) {
				if (orderDetails.status == 299) {
					showCancelPolicy(orderDetails);
				} else
					cancelOrder();
			}
			break;
		case R.id.btn_add_event:
			if (!IsFastClick.isFastClick()) {
				// The reminder starts on the order's check-in day at startHour, the hour after
				// now as on the booking's success screen, and lasts one hour. Calendar is lenient,
				// so a startHour of 23 puts the end at 0:00 the next day.
				startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
				eventStartCalendar = Calendar.getInstance();
				eventStartCalendar.setTimeInMillis(checkInMillis - TimeUtil.DAY_MILLIS);
				eventStartCalendar.set(Calendar.HOUR_OF_DAY, startHour);

				eventEndCalendar = Calendar.getInstance();
				eventEndCalendar.setTimeInMillis(checkInMillis - TimeUtil.DAY_MILLIS);
				eventEndCalendar.set(Calendar.HOUR_OF_DAY, startHour + 1);
				CalendarHelper.addEventForCalendars(this,
						orderDetails.goodsInfo.goodsName,
						orderDetails.goodsInfo.goodsInstInfo.roomTypeName,
						hotelDetail.getAddr(), eventStartCalendar,
						eventEndCalendar, orderDetails.orderId);
				// Storing false under this order's id stops bindOrderDetails from showing the
				// reminder row again on later reloads, so the event is offered only once per
				// order.
				remindLayout.setVisibility(View.GONE);
				remindLayout.setVisibility(View.GONE);
				MyConfig.putBoolean(this, "key_remind", orderId, false);
			}
			break;
		case R.id.hotel_order_detail_tv_hotelname:
			// Reads orderDetails without a null check, so the hotel name tap assumes the order has
			// loaded. Passing true makes onDetailLoaded open HotelDetailAct after the request
			// succeeds.
			if (!IsFastClick.isFastClick()
					&& orderDetails.goodsInfo.goodsInstInfo != null) {
				loadHotelDetail(
						orderDetails.goodsInfo.goodsInstInfo.poiHotelId, true);
			}

			break;
		case R.id.hotel_order_detail_tv_navigate:
			if (!IsFastClick.isFastClick())
				if (hotelDetail != null) {
					navigateHotel();
				} else {
					UIUtils.showToast("该酒店信息为空，无法导航");
				}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order_detail);
		// The "room" extra is read here but is not used anywhere else in this class.
		roomType = (HotelDetailResult.RommType) getIntent().getSerializableExtra("room");
		orderId = getIntent().getStringExtra("order_id");
		eventBus = EventBus.getDefault();
		locateManager = LocateManager.getInstance(this);
		// Paying later through the hybrid pay dialog updates the stored amounts, hides the pay
		// button once the order is paid, and makes the pay button clickable again when the dialog
		// fragment goes away.
		payCallback = new HotelHybirdPayDialogFragment.PayCallback() {

			@Override
			public void onPointsPaid(int amountOfRmbInCents, int amountOfBtw) {
				amountBtw = amountOfBtw;
				amountRmbCents = amountOfRmbInCents;
			}

			@Override
			public void onOrderPaid(String orderId, String orderStatus) {
				payView.setVisibility(View.GONE);

			}

			@Override
			public void onFragmentDestroyed() {
				payView.setClickable(true);
			}
		};
		// initViews must run before initDefaults and before the first load, because the loading
		// layout and the click listeners it sets up are used as soon as loadOrderDetail starts in
		// onResume.
		initViews();
		initDefaults();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the status and buttons after returning from payment,
		// the hotel detail page or the dialer. It also makes the first load, since onCreate does
		// not start one itself.
		loadOrderDetail();

	}

	private void bindHotelDetail(HotelDetailResult hotelDetail) {
		// Wiring the calendar button only here guarantees that hotelDetail and orderDetails are
		// both set when the add-event branch reads them.
		calendarButton.setOnClickListener(this);
		telButton.setText(hotelDetail.getTel());
		hotelAddressView.setText(hotelDetail.getAddr());
	}

	/**
	 * Picks the confirmation text from cancelType and then punishType. keepPrice.cny is in cents
	 * and is divided by 100 with integer division, so 15050 cents shows as 150. When a fee applies
	 * but both cny and point are zero or less, no dialog is shown and the tap does nothing.
	 * cancelType values outside 0 to 2 also do nothing.
	 */
	private void showCancelPolicy(HotelOrderDetails details) {

		CancelInfo cancelInfo = details.goodsInfo.goodsInstInfo.cancelInfo;
		// cancelType: 退订政策。0-不可退订；1-全额可退订；2-部分可退订
		// punishType: 罚款类型。0-不收费；1-首日房费；2-全额房费；3、4-按房费收取
		if (cancelInfo.cancelType == 0) {
			// 不可取消
			UIUtils.showToast("该订单确认后不可取消");
		} else if (cancelInfo.cancelType == 1) {
			// 全额可取消
			showConfirmDialog("是否确定取消订单",
					"该订单确认后可以取消，若取消订单，不另外收取费用");
		} else if (cancelInfo.cancelType == 2) {

			if (cancelInfo.punishType == 0) {
				showConfirmDialog("是否确定取消订单",
						"该订单确认后可以取消，若取消订单，不另外收取费用");
			} else if (cancelInfo.punishType == 1) {
				// 首日房费

				if (details.keepPrice.cny > 0 && details.keepPrice.point > 0) {
					showConfirmDialog(
							"是否确定取消订单",
							"该订单确认后可以取消，若取消订单，将收取首日房费"
									+ String.valueOf(details.keepPrice.cny / 100)
									+ "元＋"
									+ String.valueOf(details.keepPrice.point)
									+ "积分");
				} else if (details.keepPrice.cny > 0
						&& details.keepPrice.point <= 0) {
					showConfirmDialog("是否确定取消订单", "该订单确认后可以取消，若取消订单，将收取首日房费"
							+ String.valueOf(details.keepPrice.cny / 100) + "元");
				} else if (details.keepPrice.cny <= 0
						&& details.keepPrice.point > 0) {
					showConfirmDialog("是否确定取消订单", "该订单确认后可以取消，若取消订单，将收取首日房费"
							+ String.valueOf(details.keepPrice.point) + "积分");
				}

			} else if (cancelInfo.punishType == 2) {
				// 全额房费

				if (details.keepPrice.cny > 0 && details.keepPrice.point > 0) {
					showConfirmDialog(
							"是否确定取消订单",
							"该订单确认后可以取消，若取消订单，将收取全额房费"
									+ String.valueOf(details.keepPrice.cny / 100)
									+ "元＋"
									+ String.valueOf(details.keepPrice.point)
									+ "积分");
				} else if (details.keepPrice.cny > 0
						&& details.keepPrice.point <= 0) {
					showConfirmDialog("是否确定取消订单", "该订单确认后可以取消，若取消订单，将收取全额房费"
							+ String.valueOf(details.keepPrice.cny / 100) + "元");
				} else if (details.keepPrice.cny <= 0
						&& details.keepPrice.point > 0) {
					showConfirmDialog("是否确定取消订单", "该订单确认后可以取消，若取消订单，将收取全额房费"
							+ String.valueOf(details.keepPrice.point) + "积分");
				}
			} else if (cancelInfo.punishType == 3) {
				// punishType 3 and 4 show the same room-fee wording.
				showRoomFeeCancelDialog(details);

			} else if (cancelInfo.punishType == 4) {

				showRoomFeeCancelDialog(details);
			}
		}

	}

	/**
	 * Builds a custom yes/no dialog rather than using UIUtils.showConfirmDialog. Only "yes" goes
	 * on to cancelOrder, and it closes the dialog before the request starts.
	 */
	private void showConfirmDialog(String title, String msg) {
		final Dialog dialog = new Dialog(HotelOrderDetailAct.this,
				R.style.mCustomDialog);
		dialog.setContentView(R.layout.dialog_confirm);
		TextView mDialogTitle = (TextView) dialog
				.findViewById(R.id.dialog_title);
		TextView mDialogMsg = (TextView) dialog
				.findViewById(R.id.dialog_message);
		TextView mPosBtn = (TextView) dialog
				.findViewById(R.id.dialog_positive_button);
		TextView mNegBtn = (TextView) dialog
				.findViewById(R.id.dialog_negative_button);

		mDialogTitle.setText(title);
		mDialogMsg.setText(msg);
		mPosBtn.setText("是");
		mNegBtn.setText("否");
		// Hides the layout's single confirm button so only the yes/no pair remains.
		dialog.findViewById(R.id.btn_confirm).setVisibility(View.GONE);

		Window dialogWindow = dialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Moves the dialog 80 pixels off its default vertical position and stretches it to 95% of
		// the screen width. For a 1080-pixel-wide display that is 1026 pixels.
		lp.y = -80;
		lp.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
		dialogWindow.setAttributes(lp);

		dialog.findViewById(R.id.dialog_positive_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						cancelOrder();
					}
				});
		dialog.findViewById(R.id.dialog_negative_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Converts a compact year-month-day string into the dashed yyyy-MM-dd form. Input that does
	 * not parse is logged and yields an empty string, which the hotel detail request then sends as
	 * the date.
	 */
	private String formatDate(String mDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date standDate;
		String mMills = "";
		try {
			standDate = sdf.parse(mDate);
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			mMills = sdf.format(standDate);
		} catch (ParseException e1) {
			DLog.logError(Log.getStackTraceString(e1));
		}
		return mMills;
	}

	/**
	 * Uses the same three-way split as the first-day and full-fee cases: cash and points, cash
	 * only, or points only. Cash is again shown in whole yuan by integer division of cents.
	 */
	private void showRoomFeeCancelDialog(HotelOrderDetails details) {

		if (details.keepPrice.cny > 0 && details.keepPrice.point > 0) {
			showConfirmDialog(
					"是否确定取消订单",
					"该订单确认后可以取消，若取消订单，将收取房费"
							+ String.valueOf(details.keepPrice.cny / 100)
							+ "元＋" + String.valueOf(details.keepPrice.point)
							+ "积分");
		} else if (details.keepPrice.cny > 0 && details.keepPrice.point <= 0) {
			showConfirmDialog("是否确定取消订单", "该订单确认后可以取消，若取消订单，将收取房费"
					+ String.valueOf(details.keepPrice.cny / 100) + "元");
		} else if (details.keepPrice.cny <= 0 && details.keepPrice.point > 0) {
			showConfirmDialog("是否确定取消订单", "该订单确认后可以取消，若取消订单，将收取房费"
					+ String.valueOf(details.keepPrice.point) + "积分");
		}

	}

	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.my_custom_toolbar);
		toolbar.setBackgroundColor(getResources().getColor(
				R.color.actionbar_background_color));
		toolbar.setTitle("");
		backLayout = (LinearLayout) findViewById(R.id.my_custom_toolbar_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		this.loadingLayout = (LoadingFrameLayout) findViewById(R.id.loading_layout);
		// The screen starts in the loading state. onOrderLoaded clears it, and a network error
		// replaces it with a message whose retry button reruns loadOrderDetail.
		loadingLayout.showLoading();
		loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				loadOrderDetail();
			}
		});
		orderIdView = (TextView) findViewById(R.id.hotelorder_tv_id);
		createTimeView = (TextView) findViewById(R.id.hotelorder_tv_createtime);
		timeLabelView = (TextView) findViewById(R.id.hotelorder_tv_timelabel);
		payMethodView = (TextView) findViewById(R.id.hotelorder_tv_paymethod);
		totalPriceView = (TextView) findViewById(R.id.hotelorder_tv_pricevalue);
		hotelNameView = (TextView) findViewById(R.id.hotel_order_detail_tv_hotelname);
		hotelNameView.setOnClickListener(this);
		nightsView = (TextView) findViewById(R.id.hotelorder_tv_nightcount);
		roomTypeView = (TextView) findViewById(R.id.hotel_order_detail_tv_room_type);
		dateRangeView = (TextView) findViewById(R.id.hotelorder_tv_data);
		contactNameView = (TextView) findViewById(R.id.hotelorder_tv_name);
		contactMobileView = (TextView) findViewById(R.id.hotelorder_tv_phone);
		hotelAddressView = (TextView) findViewById(R.id.hotelorder_tv_address);
		mapButton = (Button) findViewById(R.id.hotel_order_detail_btn_map);
		mapButton.setOnClickListener(this);
		navigateView = (TextView) findViewById(R.id.hotel_order_detail_tv_navigate);
		navigateView.setOnClickListener(this);
		telButton = (Button) findViewById(R.id.hotel_order_detail_tv_tel);
		telButton.setOnClickListener(this);

		statusView = (TextView) findViewById(R.id.hotelorder_tv_status);
		extraView = (TextView) findViewById(R.id.hotel_order_detail_tv_extra);
		infoLayout = (RelativeLayout) findViewById(R.id.hotelorder_rl_hotel);
		cancelView = (TextView) findViewById(R.id.hotelorder_btn_cancel);
		cancelView.setOnClickListener(this);
		payView = (TextView) findViewById(R.id.hotelorder_btn_pay);
		payView.setOnClickListener(this);
		customerContainer = (LinearLayout) findViewById(R.id.hotelorder_ll_customer_name);
		remindLayout = (LinearLayout) findViewById(R.id.hotel_order_detail_ll_remind);
		calendarButton = (Button) findViewById(R.id.btn_add_event);
		extraLayout = (LinearLayout) findViewById(R.id.hotelorder_ll_status);
		rebateView = (TextView) findViewById(R.id.hotelorder_tv_rebate);
		invoiceLayout = (LinearLayout) findViewById(R.id.hotelorder_ll_invoice);
		invoiceTitleView = (TextView) findViewById(R.id.hotelorder_tv_invoice_title);
		invoiceDetailView = (TextView) findViewById(R.id.hotel_invoice_detail);
		invoicePriceView = (TextView) findViewById(R.id.hotel_invoice_price);
		invoiceAddressView = (TextView) findViewById(R.id.hotel_invoice_address);
		invoiceNameView = (TextView) findViewById(R.id.hotel_invoice_name);
		invoiceTelView = (TextView) findViewById(R.id.hotel_invoice_tel);
		remarkLayout = (RelativeLayout) findViewById(R.id.hotel_remark_layout);
		remarkView = (TextView) findViewById(R.id.hotel_remark);
	}

	private void startPayActivity() {
		Intent intent = new Intent(this, PayActivity.class);
		// Integer.valueOf throws NumberFormatException if the server's orderId is not numeric.
		// This also reads orderDetails, so it relies on the order having loaded.
		intent.putExtra("order_id", Integer.valueOf(orderDetails.orderId));
		startActivityForResult(intent, 50002);
	}

	/**
	 * Formats the creation timestamp, in milliseconds, as a dashed date in the device's default
	 * time zone.
	 */
	public String formatTimestamp(long tsGmt) { // 根据时间戳生成时间字符串
		Date date = new Date(tsGmt);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str = sdf.format(date);
		return str;
	}

	/**
	 * Adds one inflated row per customer and reads customerInfo by index, so customerCount must
	 * not exceed that list's size. Rows whose name is not a single space get their close icon and
	 * divider shown. Old rows are removed first so reloads do not duplicate them.
	 */
	void addCustomerViews(int customerCount) {
		customerContainer.removeAllViews();
		for (int i = 0; i < customerCount; i++) {
			View v = View.inflate(this, R.layout.item_book_contact_person,
					null);
			if (!(" ").equals(orderDetails.goodsInfo.goodsInstInfo.customerInfo
					.get(i).name)) {
				((View) v.findViewById(R.id.item_book_contact_person_close))
						.setVisibility(View.VISIBLE);
				((View) v.findViewById(R.id.item_book_contact_person_divider))
						.setVisibility(View.VISIBLE);
			}
			((TextView) v
					.findViewById(R.id.item_book_contact_person_name_et))
					.setText(orderDetails.goodsInfo.goodsInstInfo.customerInfo
							.get(i).name);

			customerContainer.addView(v);
		}
	}

	/**
	 * The track id joins "android", the logged-in user's mobile number and the current time in
	 * milliseconds. The request uses a 10-second timeout with no retries, and isOpen is carried
	 * through to onDetailLoaded.
	 */
	void loadHotelDetail(int hotelId, final boolean isOpen) {
		String trackId = "android"
				+ LoginControl.getInstance(this).getLoginInfo().userInfo.mobile
				+ System.currentTimeMillis();
		// The date range sent is today to tomorrow from initDefaults, not the order's check-in and
		// check-out dates.
		getBtwVolley()
				.load("https://m.travelapp.example/btw_stock/hotel/detail")
				.setParam("hotelId", hotelId)
				.setParam("dateIn", formatDate(checkInDate))
				.setParam("dateOut", formatDate(checkOutDate))
				.setParam("device", "android").setParam("trackId", trackId)
				.method(0) // GET
				.setTimeout(10000).setRetrys(0)
				.setUIComponent(this)
				.setResponseHandler(new BtwVolley.ResponseHandler<HotelDetailResult>() {

					@Override
					public void onNetworkError(VolleyUtils.NetworkError networkError) {
						UIUtils.showToast(R.string.network_error_msg);

					}

					@Override
					public void onBtwError(BtwRespError<HotelDetailResult> btwError) {
						UIUtils.showToast(btwError.errorMessage);

					}

					@Override
					public void onResponse(HotelDetailResult obj) {
						onDetailLoaded(obj, isOpen);

					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().hide();

					}

					@Override
					public void onStart() {
						getMaterialUIUtils().show();

					}
				}).excute();
	}

	/**
	 * Every successful response replaces the cached hotelDetail and rebinds the phone, address and
	 * calendar button. Only a request made from the hotel name tap also opens the detail page.
	 */
	void onDetailLoaded(HotelDetailResult result, boolean isOpen) {
		this.hotelDetail = result;
		bindHotelDetail(hotelDetail);
		if (isOpen) {
			Intent i = new Intent(HotelOrderDetailAct.this,
					HotelDetailAct.class);
			Bundle bundle = new Bundle();
			// HotelDetailAct receives the whole result plus dashed dates, day offsets and
			// Chinese-formatted dates, all taken from this activity's fields.
			bundle.putSerializable("hoteldetail", result);
			bundle.putString("checkindate", formatDate(checkInDate));
			bundle.putString("leavedate", formatDate(checkOutDate));
			i.putExtra("l_daySub", lastDaySub);
			i.putExtra("daySub", daySub);
			i.putExtra("date", currentDate);
			i.putExtra("l_date", lastDate);
			i.putExtras(bundle);
			startActivity(i);
		}

	}

	/**
	 * ACTION_CALL dials directly instead of opening the dialer, which on Android needs the
	 * CALL_PHONE permission. A null or empty number is ignored.
	 */
	void callPhone(String phone) { // 电话拨号
		if (!TextUtils.isEmpty(phone)) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			startActivity(intent);
		}

	}

	void openMap() {
		Intent intent = new Intent(this, LocationMapAct.class);
		intent.putExtra("activity", 0);
		// The map screen receives the hotel's name under the "addr" key, along with the
		// coordinates from getBlat and getBlng.
		intent.putExtra("addr", hotelDetail.getName());
		intent.putExtra("Lat", hotelDetail.getBlat());
		intent.putExtra("Lng", hotelDetail.getBlng());
		startActivity(intent);
	}

	void navigateHotel() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	void initDefaults() {
		// The listener only stores the latest located coordinates in latitude and longitude.
		locateManager.setOnLocateListener(new LocateManager.OnLocateListener() {

			@Override
			public void onLocated(LocateEntity entity) {
				latitude = entity.latitude;
				longitude = entity.longitude;
			}
		});
		checkInCalendar = Calendar.getInstance();
		checkOutCalendar = Calendar.getInstance();
		// Check-out is one calendar day after check-in, so lastDate is tomorrow in Chinese date
		// form.
		checkOutCalendar.add(Calendar.DATE, 1);
		checkInDate = TimeUtil.formatDateWithSeparator(checkInCalendar, "");
		checkOutDate = TimeUtil.formatDateWithSeparator(checkOutCalendar, "");
		lastDate = TimeUtil.formatChineseDate(checkOutCalendar);
	}

	void bindOrderDetails() {
		amountRmbCents = orderDetails.amountOfRmbInCents;
		amountBtw = orderDetails.amountOfBtw;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Adding one day to the parsed check-in date gives the end of that day, so the
			// reminder row stays available throughout check-in day itself. If parsing fails,
			// checkInMillis keeps its earlier value, which is 0 on first load and therefore hides
			// the row.
			checkInMillis = simpleDateFormat.parse(
					orderDetails.goodsInfo.goodsInstInfo.checkInDate)
					.getTime()
					+ TimeUtil.DAY_MILLIS;
		} catch (ParseException e) {
			DLog.logError(Log.getStackTraceString(e));
		}

		// All three conditions must hold: the check-in day is not yet over, OrderStatusUtil treats
		// the status as completed, and this order's reminder flag is still set. The row is never
		// hidden here, only shown.
		if (checkInMillis > System.currentTimeMillis()
				&& OrderStatusUtil.isCompletedCode(orderDetails.status)
				&& MyConfig.getBoolean(HotelOrderDetailAct.this,
						"key_remind", orderId)) {
			remindLayout.setVisibility(View.VISIBLE);
		}
		orderIdView.setText(orderDetails.newOrderId);
		createTimeView.setText(formatTimestamp(orderDetails.tsCreate));
		// totalPrice is in cents and is divided by 100 before display.
		totalPriceView.setText("￥" + orderDetails.totalPrice / 100 + "元");

		if (orderDetails.isRebate != 0) {
			// Rebate cash is in cents and is divided by 100.0, so 1250 shows as 12.5. When
			// isRebate is set but both rebate amounts are zero or less, the rebate text is left
			// untouched.
			if (orderDetails.rebate > 0 && orderDetails.rebateCny > 0) {
				rebateView
						.setText(String
								.format(getResources().getString(
										R.string.contact_rebate_both),
										orderDetails.rebateCny / 100.0,
										orderDetails.rebate));
			} else if (orderDetails.rebate > 0) {
				rebateView
						.setText(String.format(
								getResources().getString(
										R.string.contact_rebate_point),
								orderDetails.rebate));
			} else if (orderDetails.rebateCny > 0) {
				rebateView.setText(String.format(getResources().getString(
						R.string.contact_rebate_cannel),
						orderDetails.rebateCny / 100.0));
			}
		}
		if (orderDetails.payUnit == 0) {
			payMethodView.setText("现金支付");
		} else if (orderDetails.payUnit == 1) {
			payMethodView.setText("积分支付");
		} else if (orderDetails.payUnit == 2) {
			payMethodView.setText("团购");
		} else if (orderDetails.payUnit == 3) {
			payMethodView.setText("预定");
		} else if (orderDetails.payUnit == 4) {
			// For payUnit 4 the label comes from the actual transaction: no cash means points, no
			// points means cash, and anything else is shown as mixed payment.
			if (orderDetails.transationInfo.cny == 0) {
				payMethodView.setText("积分支付");
			} else if (orderDetails.transationInfo.point == 0) {
				payMethodView.setText("现金支付");
			} else
				payMethodView.setText("混合支付");
		} else if (orderDetails.payUnit == 6) {
			payMethodView.setText("企业挂账");
		}
		if (orderDetails.goodsInfo.goodsInstInfo.hotelName != null) {
			hotelNameView.setText(orderDetails.goodsInfo.goodsName);
		}
		roomTypeView
				.setText(orderDetails.goodsInfo.goodsInstInfo.roomTypeName);
		nightsView.setText(String.valueOf(orderDetails.amount) + "间");
		dateRangeView.setText(orderDetails.goodsInfo.goodsInstInfo.checkInDate
				+ "至" + orderDetails.goodsInfo.goodsInstInfo.checkOutDate);
		if (orderDetails.goodsInfo.goodsInstInfo.contactName != null) {
			contactNameView
					.setText(orderDetails.goodsInfo.goodsInstInfo.contactName);
		}
		if (orderDetails.goodsInfo.goodsInstInfo.contactMobile != null) {
			contactMobileView
					.setText(orderDetails.goodsInfo.goodsInstInfo.contactMobile);
		}

		statusView.setText(orderDetails.statusDes);
		// The cancel button is hidden for statuses OrderStatusUtil knows, and also for status 299
		// when the cancel policy forbids cancelling. Otherwise it is shown.
		if (OrderStatusUtil.isKnownStatus(orderDetails.status)) {
			cancelView.setVisibility(View.INVISIBLE);
		} else {
			if (orderDetails.status == 299
					&& orderDetails.goodsInfo.goodsInstInfo.cancelInfo.cancelType == 0) {
				cancelView.setVisibility(View.INVISIBLE);
			} else
				cancelView.setVisibility(View.VISIBLE);
		}

		List<CustomerInfo> customers = orderDetails.goodsInfo.goodsInstInfo.customerInfo;
		if (customers != null && !customers.isEmpty()) {
			addCustomerViews(customers.size());
		}

		if (OrderStatusUtil.isPendingCode(orderDetails.status)) {
			payView.setVisibility(View.VISIBLE);
		} else {
			payView.setVisibility(View.INVISIBLE);
		}
		// invoiceType 0 shows the first entry of the invoice list, with its price converted from
		// cents by dividing by 100.0f. Any other type hides the whole invoice block.
		if (this.orderDetails.invoiceType == 0) {
			invoiceTitleView
					.setText(orderDetails.goodsInfo.goodsInstInfo.invoice.get(0).title);
			invoiceDetailView
					.setText(orderDetails.goodsInfo.goodsInstInfo.invoice.get(0).detail);
			invoicePriceView.setText(String.format(
					getString(R.string.hotel_order_invoice_price_format),
					orderDetails.goodsInfo.goodsInstInfo.invoice.get(0).price / 100.0f));
			invoiceNameView
					.setText(orderDetails.goodsInfo.goodsInstInfo.invoice.get(0).name);
			invoiceAddressView
					.setText(orderDetails.goodsInfo.goodsInstInfo.invoice.get(0).address);
			invoiceTelView
					.setText(orderDetails.goodsInfo.goodsInstInfo.invoice.get(0).tel);
		} else {
			invoiceLayout.setVisibility(View.GONE);
		}
		// The remark block is only ever hidden here, never made visible again, so a later reload
		// with a remark relies on it still being visible.
		if (!TextUtils.isEmpty(orderDetails.goodsInfo.goodsInstInfo.customerRemark)) {
			remarkView
					.setText(orderDetails.goodsInfo.goodsInstInfo.customerRemark);
		} else {
			remarkLayout.setVisibility(View.GONE);
		}

	}

	void loadOrderDetail() {
		// Sends the order id, open_rebate 1 and Constants.secondaryCounter as user_level, with a
		// 5-second timeout and no retries.
		getBtwVolley()
				.load("https://m.travelapp.example/order/detail")
				.setParam("order_id", orderId)
				.setParam("open_rebate", 1)
				.setParam("user_level", Constants.secondaryCounter)
				.setTimeout(5000)
				.setRetrys(0)
				.method(0) // GET
				.setUIComponent(HotelOrderDetailAct.this)
				.setResponseHandler(new BtwVolley.ResponseHandler<HotelOrderDetails>() {

					@Override
					public void onNetworkError(VolleyUtils.NetworkError networkError) {
						// Only a network error switches the loading layout to its retry message. A
						// server-side error only shows a toast, so the loading state is left as it
						// was.
						loadingLayout.showErrorMessage(networkError.message);
						UIUtils.showToast(R.string.network_error_msg);

					}

					@Override
					public void onBtwError(BtwRespError<HotelOrderDetails> btwError) {
						UIUtils.showToast(btwError.errorMessage);

					}

					@Override
					public void onResponse(HotelOrderDetails obj) {
						onOrderLoaded(obj);

					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().hide();

					}

					@Override
					public void onStart() {
						getMaterialUIUtils().show();

					}
				}).excute();
	}

	/**
	 * A null response leaves the previous order and views as they were. The field is assigned
	 * before the event is posted and before binding, because bindOrderDetails and the click
	 * handlers read this.orderDetails rather than the parameter.
	 */
	void onOrderLoaded(HotelOrderDetails orderDetails) {
		loadingLayout.setLoading(false);
		if (orderDetails != null) {
			this.orderDetails = orderDetails;
			// Posting the fresh status lets other EventBus subscribers, such as order lists,
			// update without reloading.
			eventBus.post(new OrderStatusChangeEvent(
					Integer.valueOf(orderDetails.orderId),
					orderDetails.status));
			// Passing false fetches the hotel detail only to fill the phone, address and calendar
			// button, without opening HotelDetailAct.
			loadHotelDetail(orderDetails.goodsInfo.goodsInstInfo.poiHotelId,
					false);
			bindOrderDetails();
		}

	}

	void cancelOrder() {
		// Sends only the order id, with a 10-second timeout and no retries. A failure shows a
		// toast and leaves the screen unchanged.
		getBtwVolley()
				.load("https://m.travelapp.example/order/cancel")
				.setParam("order_id", orderDetails.orderId)
				.method(0) // GET
				.setTimeout(10000).setRetrys(0)
				.setUIComponent(HotelOrderDetailAct.this)
				.setResponseHandler(new BtwVolley.ResponseHandler<BaseResult>() {

					@Override
					public void onNetworkError(VolleyUtils.NetworkError networkError) {
						UIUtils.showToast(R.string.network_error_msg);

					}

					@Override
					public void onBtwError(BtwRespError<BaseResult> btwError) {
						UIUtils.showToast(btwError.errorMessage);

					}

					@Override
					public void onResponse(BaseResult obj) {
						onCancelSuccess(obj);

					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().hide();

					}

					@Override
					public void onStart() {
						getMaterialUIUtils().show();

					}
				}).excute();
	}

	/**
	 * Only a non-null result that reports success counts. The reminder row is hidden and the order
	 * is reloaded so the status, cancel and pay buttons reflect the cancellation.
	 */
	void onCancelSuccess(BaseResult result) {
		if (result != null && result.isSuccess()) {
			UIUtils.showToast(R.string.cancel_order_success_message);
			remindLayout.setVisibility(View.GONE);
			loadOrderDetail();
		}
	}

}
