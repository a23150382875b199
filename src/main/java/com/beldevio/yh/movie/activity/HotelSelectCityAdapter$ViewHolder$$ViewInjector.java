/*
 * Binds the three views of HotelSelectCityAdapter.ViewHolder from an item layout by id when the
 * holder constructor calls ButterKnife.inject, and reset nulls them all. findRequiredView throws
 * when an id is missing, and its error names the field from the description string.
 */
package com.beldevio.yh.movie.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;

public class HotelSelectCityAdapter$ViewHolder$$ViewInjector {
  public static void inject(Finder finder, final HotelSelectCityAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_check, "field 'mIvChecked'");
    target.checkedIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.loadingBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.nameText = (TextView) view;
  }

  public static void reset(HotelSelectCityAdapter.ViewHolder target) {
    target.checkedIcon = null;
    target.loadingBar = null;
    target.nameText = null;
  }
}
