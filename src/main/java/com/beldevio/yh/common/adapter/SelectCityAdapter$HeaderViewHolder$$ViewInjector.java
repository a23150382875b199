/*
 * Fills the sticky header holder's title field from the view with id mTvTitle in a source, and
 * reset clears it back to null.
 */
package com.beldevio.yh.common.adapter;

import android.widget.TextView;

import com.beldevio.yh.R;

import butterknife.ButterKnife;

public class SelectCityAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectCityAdapter$HeaderViewHolder target, Object source) {
    target.titleView = (TextView) finder.findRequiredView(source, R.id.mTvTitle, "field 'mTvTitle'");
  }

  public static void reset(SelectCityAdapter$HeaderViewHolder target) {
    target.titleView = null;
  }
}
