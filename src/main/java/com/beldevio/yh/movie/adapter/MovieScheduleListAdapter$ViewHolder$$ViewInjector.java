/*
 * Binds the seven views of one schedule row to the holder's fields by resource id: outer layout,
 * start and end time, language/type, hall, price and check icon. Each lookup uses
 * findRequiredView, so every one of them must exist in the row layout.
 */
package com.beldevio.yh.movie.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MovieScheduleListAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MovieScheduleListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493793, "field 'mRlGlobal'");
    target.globalLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131493795, "field 'mTvTimeStart'");
    target.timeStart = (TextView) view;
    view = finder.findRequiredView(source, 2131493796, "field 'mTvTimeEnd'");
    target.timeEnd = (TextView) view;
    view = finder.findRequiredView(source, 2131493798, "field 'mTvLangType'");
    target.langType = (TextView) view;
    view = finder.findRequiredView(source, 2131493799, "field 'mTvHall'");
    target.hall = (TextView) view;
    view = finder.findRequiredView(source, 2131493450, "field 'mTvPrice'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, 2131493804, "field 'mIvChecked'");
    target.checkedIcon = (ImageView) view;
  }

  /**
   * Nulling all seven fields lets the row's views be released while the holder object lives on.
   */
  public static void reset(MovieScheduleListAdapter.ViewHolder target) {
    target.globalLayout = null;
    target.timeStart = null;
    target.timeEnd = null;
    target.langType = null;
    target.hall = null;
    target.price = null;
    target.checkedIcon = null;
  }
}
