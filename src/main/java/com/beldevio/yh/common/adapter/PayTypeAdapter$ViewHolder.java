/*
 * Holds one pay-type row's icon, name and check-mark views, which ButterKnife fills from the row
 * view passed in.
 */
package com.beldevio.yh.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class PayTypeAdapter$ViewHolder {
	ImageView icon;
	TextView name;
	ImageView checkedIcon;
	PayTypeAdapter$ViewHolder(View view) {
		ButterKnife.inject(this, view);
	}
}
