/*
 * Binds the cinema selection screen's back button, title text and toolbar to the activity's fields
 * by layout id, casting each to its widget type. reset sets the three fields back to null so the
 * activity no longer holds the views.
 */
package com.beldevio.yh.movie.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;

@SuppressWarnings("unchecked")
public class MovieSelectCinemaActivity$$ViewInjector {
  public static void inject(Finder finder, final MovieSelectCinemaActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_nav_back_btn, "field 'mNavBack'");
    target.navBackLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_bar_title, "field 'mBarTitle'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.toolbar = (Toolbar) view;
  }

  public static void reset(MovieSelectCinemaActivity target) {
    target.navBackLayout = null;
    target.titleText = null;
    target.toolbar = null;
  }
}
