/*
 * Fills HotelSelectCityAdapter.HeaderViewHolder.titleView from the tv_title view when the holder
 * calls ButterKnife.inject. findRequiredView fails when the view is absent, and reset clears the
 * field.
 */
package com.beldevio.yh.movie.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;

public class HotelSelectCityAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(Finder finder, final HotelSelectCityAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.titleView = (TextView) view;
  }

  public static void reset(HotelSelectCityAdapter.HeaderViewHolder target) {
    target.titleView = null;
  }
}
