/*
 * Edit screen for a hotel booking's extra requirements. It receives the current text under
 * key_remark and prefills the field unless that text is empty or the placeholder 无. The right
 * toolbar button returns the typed text under the same key with result code 10600. Back finishes
 * without setting a result.
 */
package com.beldevio.yh.travel;

import com.beldevio.yh.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.utils.UIUtils;

/**
 * 预订其他要求
 * 
 */
public class BookHotelOtherRequirements extends MyBaseActivity {
	// 其他要求
	EditText otherRequirements;

	TextView confirmText;


	Toolbar toolbar;

	LinearLayout navRightBtn;

	LinearLayout navBackBtn;
	
	private String remark;

	private void initViews() {
		toolbar.setBackgroundColor(getResources().getColor(R.color.hotel_book_blue));
		toolbar.setTitle("");
		navBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		if (!TextUtils.isEmpty(remark) && !"无".equals(remark)) {
			otherRequirements.setText(remark.toString());
		}

		navRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty input is refused with a toast and the page stays open, so the caller only
				// ever receives a non-empty remark with code 10600.
				if (!TextUtils.isEmpty(otherRequirements.getText().toString())) {
					Intent intent = new Intent();
					intent.putExtra("key_remark",otherRequirements.getText().toString());
					setResult(10600, intent);
					finish();
				} else {
					UIUtils.showToast("备注不能为空");
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_hotel_other_requirements);
		// Fills the view fields through the generated injector. It must follow setContentView and
		// precede initViews, which uses those fields.
		ButterKnife.inject(this);
		Intent intent = getIntent();
		remark = intent.getStringExtra("key_remark");
		initViews();
	}
}
