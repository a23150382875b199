/*
 * Connects the seat screen's twelve view fields to views in a given source. Each field is looked
 * up by resource id and cast to its widget type, and reset clears the same twelve fields again.
 */
package com.beldevio.yh.movie.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MovieSelectSeatActivity$$ViewInjector {
  /**
   * Each findRequiredView fails with an exception naming the field when the id is missing from
   * source. Each cast throws ClassCastException if the view there has another type. The activity
   * must not use these fields until this has run.
   */
  public static void inject(ButterKnife.Finder finder, final com.beldevio.yh.movie.activity.MovieSelectSeatActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493014, "field 'mNavBack'");
    target.navBack = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, 2131493013, "field 'mToolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, 2131493015, "field 'mBarTitle'");
    target.barTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131493225, "field 'mVSeats'");
    target.seatView = (com.beldevio.yh.widget.MovieSeatView) view;
    view = finder.findRequiredView(source, 2131493133, "field 'mTvTime'");
    target.timeText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131493223, "field 'mTvDate'");
    target.dateText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131493137, "field 'mTvType'");
    target.typeText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131493224, "field 'mTvLang'");
    target.langText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131493128, "field 'mTvName'");
    target.nameText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131493221, "field 'mRlMovieInfo'");
    target.movieInfoLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, 2131493121, "field 'mTvConfirm'");
    target.confirmText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131493106, "field 'mFlLoading'");
    target.loadingLayout = (com.beldevio.yh.widget.LoadingFrameLayout) view;
  }

  /**
   * Nulls every field set by inject, in the same order, so the activity stops holding those views.
   */
  public static void reset(com.beldevio.yh.movie.activity.MovieSelectSeatActivity target) {
    target.navBack = null;
    target.toolbar = null;
    target.barTitle = null;
    target.seatView = null;
    target.timeText = null;
    target.dateText = null;
    target.typeText = null;
    target.langText = null;
    target.nameText = null;
    target.movieInfoLayout = null;
    target.confirmText = null;
    target.loadingLayout = null;
  }
}
