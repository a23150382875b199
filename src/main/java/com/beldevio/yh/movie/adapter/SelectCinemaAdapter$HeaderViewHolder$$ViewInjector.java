/*
 * Finds the title text view of a cinema-list section header by resource id and stores it in the
 * holder; reset nulls it so the holder drops the view.
 */
package com.beldevio.yh.movie.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SelectCinemaAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectCinemaAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493200, "field 'mTvTitle'");
    target.titleText = (TextView) view;
  }

  public static void reset(SelectCinemaAdapter.HeaderViewHolder target) {
    target.titleText = null;
  }
}
