/*
 * Binds the order detail screen's views to the activity's fields and clears them again. inject
 * looks up each view by its layout id through the ButterKnife Finder, casts it to the field's
 * widget type and stores it on the target. reset sets the same seventeen fields back to null.
 * inject must run after the layout is set, because every lookup is required and each cast fails if
 * an id points at a different widget type.
 */
package com.beldevio.yh.movie.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;
import com.beldevio.yh.widget.LoadingFrameLayout;

@SuppressWarnings("unchecked")
public class MovieOrderDetailActivity$$ViewInjector {
  /**
   * source is the object the Finder searches; ButterKnife.inject(this) passes the activity itself.
   * The quoted string only names the field in the error raised when a view is missing.
   */
  public static void inject(Finder finder, final MovieOrderDetailActivity target, Object source) {
    View view;
    // One local view is reused for every lookup and cast right away, so the order of these pairs
    // does not matter.
    view = finder.findRequiredView(source, R.id.ll_nav_back_btn, "field 'mNavBack'");
    target.navBackLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'mTvPay'");
    target.payButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_exchange_num, "field 'mTvExchangeNum'");
    target.voucherText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'mTvTel'");
    target.telText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_film_name, "field 'mTvFilmName'");
    target.filmNameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_film_format, "field 'mTvFilmFormat'");
    target.filmFormatText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_film_play_time, "field 'mTvFilmPlayTime'");
    target.playTimeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cinema, "field 'mTvCinema'");
    target.cinemaText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_seat, "field 'mTvSeat'");
    target.seatText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_already_pay, "field 'mTvAlreadyPay'");
    target.alreadyPayText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_already_pay_label, "field 'mTvAlreadyPayLabel'");
    target.alreadyPayLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'mTvOrderId'");
    target.orderIdText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'mTvOrderTime'");
    target.orderTimeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'mFlLoading'");
    target.loadingLayout = (LoadingFrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_cancel_order, "field 'mTvCancelOrder'");
    target.cancelOrderButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_calendar, "field 'mTvCalendar'");
    target.calendarButton = (TextView) view;
  }

  /**
   * Drops every view reference so the activity no longer holds views from a torn-down layout;
   * inject must run again before any field is used.
   */
  public static void reset(MovieOrderDetailActivity target) {
    target.navBackLayout = null;
    target.toolbar = null;
    target.payButton = null;
    target.voucherText = null;
    target.telText = null;
    target.filmNameText = null;
    target.filmFormatText = null;
    target.playTimeText = null;
    target.cinemaText = null;
    target.seatText = null;
    target.alreadyPayText = null;
    target.alreadyPayLabel = null;
    target.orderIdText = null;
    target.orderTimeText = null;
    target.loadingLayout = null;
    target.cancelOrderButton = null;
    target.calendarButton = null;
  }
}
