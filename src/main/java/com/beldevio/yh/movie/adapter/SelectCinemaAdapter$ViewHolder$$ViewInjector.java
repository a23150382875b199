/*
 * Finds the five text views of one cinema row (name, lowest price, address, distance and rest) by
 * resource id and assigns them to the holder. Each lookup uses findRequiredView, so each must be
 * present in the layout. reset sets all five fields back to null.
 */
package com.beldevio.yh.movie.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SelectCinemaAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectCinemaAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493128, "field 'mTvName'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, 2131493806, "field 'mTvLowestPrice'");
    target.lowestPrice = (TextView) view;
    view = finder.findRequiredView(source, 2131493790, "field 'mTvAddress'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, 2131493789, "field 'mTvDistance'");
    target.distance = (TextView) view;
    view = finder.findRequiredView(source, 2131493807, "field 'mTvRest'");
    target.rest = (TextView) view;
  }

  public static void reset(SelectCinemaAdapter.ViewHolder target) {
    target.name = null;
    target.lowestPrice = null;
    target.address = null;
    target.distance = null;
    target.rest = null;
  }
}
