/*
 * Holds one city row's name, check mark and loading spinner. ButterKnife fills them from the row
 * view, and the adapter switches them between a loading look and a loaded look.
 */
package com.beldevio.yh.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

class SelectCityAdapter$ViewHolder {
	TextView nameView;
	ImageView checkedIcon;
	ProgressBar loadingBar;
	SelectCityAdapter$ViewHolder(View view) {
		ButterKnife.inject(this, view);
	}
}
