/*
 * Fills the city row holder's check mark, loading spinner and name fields from their views in a
 * source, failing if any id is missing. reset sets all three to null, so the holder no longer
 * points at the row's views.
 */
package com.beldevio.yh.common.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldevio.yh.R;

import butterknife.ButterKnife;

public class SelectCityAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectCityAdapter$ViewHolder target, Object source) {
    target.checkedIcon = (ImageView) finder.findRequiredView(source, R.id.mIvChecked, "field 'mIvChecked'");
    target.loadingBar = (ProgressBar) finder.findRequiredView(source, R.id.mPbLoading, "field 'mPbLoading'");
    target.nameView = (TextView) finder.findRequiredView(source, R.id.mTvName, "field 'mTvName'");
  }

  public static void reset(SelectCityAdapter$ViewHolder target) {
    target.checkedIcon = null;
    target.loadingBar = null;
    target.nameView = null;
  }
}
