/*
 * Shows the lottery rules screen by setting its layout, with no other logic.
 */
package com.beldevio.yh.lottery.activity;

import android.os.Bundle;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;

public class LotteryRules extends MyBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_rules);
	}
}
