/*
 * Shows a summary of a utility bill payment, fetches the current balance for the chosen account,
 * then submits an order and hands off to payment. onCreate reads the logged-in user's mobile, then
 * readIntentData fills orderForm from the launching intent, stores it under that mobile and starts
 * the balance request. When the balance arrives, its handler writes the user code and amount into
 * orderForm, redraws the summary and only then wires the confirm button to submitOrder. A
 * successful submission opens PayActivity for a result, and a successful payment shows a dialog
 * whose OK button closes this screen.
 */
package com.beldevio.yh.local.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.model.pay.SubmitOrderResult;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.local.model.charge.SdmOrderFormInfo;
import com.beldevio.yh.local.model.charge.SdmQueryBalance;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentConfirmPageActivity extends MyBaseActivity {
	Button confirmButton;
	SdmOrderFormInfo orderForm;
	/**
	 * Value of the "start" intent extra. 1 means the whole order comes from the serialized
	 * orderForm; any other value, including the default 0, means separate bundle strings override
	 * parts of it.
	 */
	private int startMode;

	private String cityId = "";
	private String typeId = "";
	private String chargeCompanyCode = "";
	private String account = "";
	private String chargeCompanyName = "";
	private String cardId = "";
	private String mobile;
	private UserInfoResult userInfo;
	private ListView listView;
	int orderId;
	int payAmount;
	private String[] summaryItems;
	// string resources of the summary labels
	private int[] labelIds = new int[] { 2131624479, 2131624482, 2131623968, 2131624481, 2131624478 };

	/**
	 * Reachable only through the listener installed after a balance response, so orderForm.inprice
	 * already holds the returned balance. Integer.parseInt throws if that is not a plain integer
	 * string. The amount is sent as both price and total_price with a quantity of 1.
	 */
	public void submitOrder() {
		// Joins a fixed prefix, the mobile and the current millisecond time; mobile "555" at time
		// 1234 gives "android5551234".
		String trackId = "android" + mobile + System.currentTimeMillis();
		String chargeCompanyNameEncode = "";
		// UTF-8 is a charset every Java platform must support, so the catch is not expected to
		// run; if it did, an empty name would be sent.
		try {
			chargeCompanyNameEncode = URLEncoder.encode(orderForm.payUnitName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			DLog.logError(Log.getStackTraceString(e));
		}

		createBtwVolley().load(API.format("http://m.service.example/order/submit"))
				.method(1)
				.setParam("merc_id", 110)
				.setParam("goods_id", 2147483646)
				.setParam("amount", 1)
				.setParam("price", Integer.parseInt(orderForm.inprice))
				.setParam("total_price", Integer.parseInt(orderForm.inprice))
				.setParam("pay_unit", 4)
				.setParam("price_util", 4)
				.setParam("pay_moment", 1)
				.setParam("pay_cash_mode", 2)
				.setParam("goods_type", 42)
				.setParam("account", orderForm.accountNumber)
				.setParam("cityId", orderForm.payCityId)
				.setParam("typeId", orderForm.typeId)
				.setParam("tarck_id", trackId)
				.setParam("chargeCompanyCode", orderForm.payUnitId)
				.setParam("chargeCompanyName", chargeCompanyNameEncode)
				.setParam("cardId", orderForm.goodsId).setTimeout(30 * 1000)
				.setUIComponent(this)
				.setResponseHandler(new ResponseHandler<SubmitOrderResult>() {
					@Override
					public void onStart() {
						getMaterialUIUtils().showLoading(false, R.string.waiting);
					}

					public void onOrderSubmitted(SubmitOrderResult result) {
						// A null body shows a toast and stops, so no analytics events are sent and
						// PayActivity is not opened.
						if (result == null) {
							UIUtils.showToast("null");
							return;
						}
						orderId = result.orderId;
						Map<String, String> slideMap = new HashMap<String, String>();
						slideMap.put("city_id", orderForm.payCityId);
						// Each of the three analytics events is weighted by the integer amount;
						// only the first carries the city id.
						MobclickAgent.onEventValue(PaymentConfirmPageActivity.this, "utility_success_order", slideMap, Integer.parseInt(orderForm.inprice));
						MobclickAgent.onEventValue(PaymentConfirmPageActivity.this, "btw_consumption", null, Integer.parseInt(orderForm.inprice));
						MobclickAgent.onEventValue(PaymentConfirmPageActivity.this, "total_success_order", null, Integer.parseInt(orderForm.inprice));
						startPayActivity(result);// 支付页面
					}

					@Override
					public void onResponse(SubmitOrderResult o) {
						onOrderSubmitted(o);
					}

					@Override
					public void onNetworkError(NetworkError e) {
						UIUtils.showMessageDialog(PaymentConfirmPageActivity.this, e.message);
					}

					@Override
					public void onBtwError(BtwRespError<SubmitOrderResult> e) {
						UIUtils.showMessageDialog(PaymentConfirmPageActivity.this,
								e.errorMessage);
					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().hideLoading();
					}
				}).excute();
	}

	private void startPayActivity(SubmitOrderResult result) {
		Intent intent = new Intent(PaymentConfirmPageActivity.this, PayActivity.class);
		// The request code passed here must match the case handled in onActivityResult.
		intent.putExtra("order_id", Integer.valueOf(result.orderId));
		startActivityForResult(intent, 50002);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 50002:
				// Only RESULT_OK is handled. Any other result leaves this screen open so the user
				// can confirm again. Even on success, the screen closes only when OK is tapped in
				// the dialog.
				if (resultCode == RESULT_OK) {
					Dialog dlg = UIUtils.showMessageDialog(this, getString(R.string.pay_success));
					dlg.findViewById(R.id.btn_ok).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									finish();
								}

							});
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_payment_confirm);

        LoginControl loginControl = LoginControl.getInstance(this);
        userInfo = loginControl.getUserInfo();
        // mobile must be set before readIntentData, which saves the order under it and starts the
        // chain that ends in submitOrder using it.
        mobile = userInfo.userInfo.mobile;

        readIntentData();
        // Draws the summary at once with amount 0 while the balance request runs; the balance
        // handler redraws it with the real value.
        showOrderDetails("0");
	}

	/**
	 * validTime is an integer string shown in whole 元 by integer division, so "12345" becomes
	 * "123元". The five values must stay in the same order as labelIds, because buildDetailItems
	 * pairs them by index.
	 */
	private void showOrderDetails(String validTime) {
		summaryItems = new String[] { orderForm.payCityName,
				orderForm.payUnitName, orderForm.accountNumber,
				orderForm.orderFormNumber, String.valueOf(Integer.parseInt(validTime) / 100).toString() + "元" };

		listView = (ListView) findViewById(R.id.summaryList);
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				buildDetailItems(), R.layout.summary_list_item, new String[] {
						"img", "name", "content" }, new int[] { R.id.img,
						R.id.name, R.id.content });
		listView.setAdapter(simpleAdapter);
	}

	private void readIntentData() {

		// 从上个页面读出信息

		Bundle b = getIntent().getBundleExtra("bundle");
		startMode = getIntent().getIntExtra("start", 0);

		// In the else branch the separate strings are copied over the city, company and card
		// fields. typeId and accountNumber keep their serialized values, and those are what
		// submitOrder sends, while queryBalance uses the separate strings.
		if (startMode == 1) {
			orderForm = (SdmOrderFormInfo) b.getSerializable("orderForm");
			cityId = orderForm.payCityId;
			typeId = orderForm.typeId;
			chargeCompanyCode = orderForm.payUnitId;
			account = orderForm.accountNumber;
			chargeCompanyName = orderForm.payUnitName;
			cardId = orderForm.goodsId;

		} else {
			cityId = b.getString("cityId");
			typeId = b.getString("typeId");
			chargeCompanyCode = b.getString("chargeCompanyCode");
			account = b.getString("account");
			chargeCompanyName = b.getString("chargeCompanyName");
			cardId = b.getString("cardId");

			// inprice为金额

			orderForm = (SdmOrderFormInfo) b.getSerializable("orderForm");
			orderForm.payCityId = cityId;
			orderForm.payUnitId = chargeCompanyCode;
			orderForm.payUnitName = chargeCompanyName;
			orderForm.goodsId = cardId;
		}

		confirmButton = (Button) findViewById(R.id.confirmButton);
		// Stays unclickable and without a listener until a balance response arrives.
		confirmButton.setClickable(false);

		DLog.logInfo(orderForm.payCityId + "   " + orderForm.payCityName
				+ "   " + orderForm.payUnitId + "   " + orderForm.payUnitName
				+ "    " + orderForm.accountNumber + "   " + orderForm.typeId
				+ "   " + orderForm.goodsId + "!!!!!!!!!!!!");

		SdmOrderFormInfo.save(mobile, orderForm);
		queryBalance(cityId, typeId, chargeCompanyCode, account,
				chargeCompanyName, cardId);
	}

	/**
	 * Only the company name is URL-encoded here. On either error path the confirm button stays
	 * disabled, so no order can be submitted without a balance.
	 */
	private void queryBalance(final String cityId, final String typeId,
			final String chargeCompanyCode, final String account,
			String chargeCompanyName, final String cardId) {

		String chargeCompanyNameEncode = "";
		try {
			chargeCompanyNameEncode = URLEncoder.encode(chargeCompanyName,
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			DLog.logError(Log.getStackTraceString(e));
		}

		// 查水电煤余额
		String url = "http://m.service.example/utility/info/queryBalance";

		createBtwVolley().load(url).method(0)
				.setParam("cityId", cityId).setParam("typeId", typeId)
				.setParam("chargeCompanyCode", chargeCompanyCode)
				.setParam("account", account)
				.setParam("chargeCompanyName", chargeCompanyNameEncode)
				.setParam("cardId", cardId)
				.setUIComponent(this)
				.setResponseHandler(new ResponseHandler<SdmQueryBalance>() {
					@Override
					public void onStart() {

						getMaterialUIUtils().showLoading(false, R.string.waiting);
					}

					public void onBalanceLoaded(SdmQueryBalance result) {
						// userCode becomes the order form number, and balance becomes inprice, the
						// amount that submitOrder later sends.
						orderForm.orderFormNumber = result.userCode;
						orderForm.inprice = result.balance;
						payAmount = Integer.parseInt(result.balance) * 5;
						showOrderDetails(orderForm.inprice);
						confirmButton.setClickable(true);
						confirmButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								submitOrder();
							}
						});
					}

					@Override
					public void onResponse(SdmQueryBalance o) {
						onBalanceLoaded(o);
					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().hideLoading();
					}

					@Override
					public void onBtwError(BtwRespError<SdmQueryBalance> e) {
						getMaterialUIUtils().hideLoading();
						UIUtils.showToast(e.errorMessage);
					}

					@Override
					public void onNetworkError(NetworkError e) {
						getMaterialUIUtils().hideLoading();
						UIUtils.showToast(R.string.network_exception);
					}
				}).excute();
	}

	/**
	 * Builds one row per label, keyed img/name/content to match the SimpleAdapter mapping. The
	 * loop count of 5 matches both arrays, and summaryItems must be filled by showOrderDetails
	 * first.
	 */
	private List<Map<String, Object>> buildDetailItems() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < 5; ++i) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", R.drawable.favorable_left);
			map.put("name", getString(labelIds[i]));
			map.put("content", summaryItems[i]);
			items.add(map);
		}
		return items;
	}
}
