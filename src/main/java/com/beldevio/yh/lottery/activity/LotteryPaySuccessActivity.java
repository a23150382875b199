/*
 * Confirms a paid order. It reads the issue and order id from the launching intent and shows the
 * issue in the title. The back button reopens LotteryMyDetailActivity for the same order with
 * CLEAR_TOP and closes this screen; the other link returns to LotteryActivity.
 */
package com.beldevio.yh.lottery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;

public class LotteryPaySuccessActivity extends MyBaseActivity {
	int orderId;
	private String issue;

	private TextView titleText;
	private Button backButton;
	private TextView viewOrderText;

	public void findViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		backButton = (Button) findViewById(R.id.back_button);
		viewOrderText = (TextView) findViewById(R.id.view_order_text);
	}
	
	public void initData() {
		issue = getIntent().getStringExtra("issue");
		// A missing order_id extra becomes 0, and the back button passes that value on.
		orderId = getIntent().getIntExtra("order_id", 0);

		titleText.setText("双色球-第"+issue+"期"+"\n将尽快为您下单");
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LotteryPaySuccessActivity.this,
						LotteryMyDetailActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("order_id", orderId);
				startActivity(it);
				finish();
			}
		});

		viewOrderText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
					Intent it = new Intent(LotteryPaySuccessActivity.this,
							LotteryActivity.class);
					// Unlike the back button, this handler does not call finish itself after
					// starting LotteryActivity.
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_pay_success);
		findViews();
		initData();
	}
}
