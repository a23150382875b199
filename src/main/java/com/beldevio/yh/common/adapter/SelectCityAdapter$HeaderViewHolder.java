/*
 * Holds a sticky section header's title view, which ButterKnife fills from the header view.
 */
package com.beldevio.yh.common.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

class SelectCityAdapter$HeaderViewHolder {
	TextView titleView;
	SelectCityAdapter$HeaderViewHolder(View view) {
		ButterKnife.inject(this, view);
	}
}
