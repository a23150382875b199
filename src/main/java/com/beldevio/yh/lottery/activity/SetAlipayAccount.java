/*
 * Lets the user submit an Alipay account. The submit button sends the input text to the account
 * update endpoint, and the response handler reports the outcome in a dialog. On success,
 * confirming the dialog also closes the screen. On a server-side error the dialog only dismisses,
 * so the user can edit and resubmit. A network failure shows a short message.
 */
package com.beldevio.yh.lottery.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.utils.UIUtils;

public class SetAlipayAccount extends MyBaseActivity {

	EditText accountInput;
	private TextView submitButton;
	
	/**
	 * Sends the account string as given; this class does no trimming or format check before the
	 * request.
	 */
	public void submitAccount(final String account) {

		createBtwVolley().load("https://m.shop.example/member_v2/alipay_info/update")
		.method(1)
		.setParam("alipay_account", account)
		.setUIComponent(this)
		.setResponseHandler(new BtwVolley.ResponseHandler<Object>() {

			@Override
			public void onFinish() {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onResponse(Object response) {
				final Dialog dialog = UIUtils.showDialog(SetAlipayAccount.this,
						"设置成功");
				dialog.findViewById(R.id.button_confirm).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								// Dismisses the dialog before finishing the activity.
								finish();
							}
						});
			}		
			@Override
			public void onNetworkError(VolleyUtils.NetworkError error) {
				UIUtils.showMessage(R.string.network_failed_to_connect);
			}
			@Override
			public void onBtwError(BtwRespError<Object> error) {
				final Dialog dialog = UIUtils.showDialog(SetAlipayAccount.this,
						"设置失败");
				dialog.findViewById(R.id.button_confirm).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								// Only dismisses, keeping the screen and its input for another
								// try.
								dialog.dismiss();
							}
						});

			}
		}).excute();
	}

	public void findViews() {
		accountInput = (EditText) findViewById(R.id.alipay_account_input);
		submitButton = (TextView) findViewById(R.id.submit_button);
	}

	public void initListeners() {

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap sends a new request; nothing here blocks repeated taps while one is in
				// flight.
				submitAccount(accountInput.getText().toString());				
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_alipay_account);
		findViews();
		initListeners();
	}
}
