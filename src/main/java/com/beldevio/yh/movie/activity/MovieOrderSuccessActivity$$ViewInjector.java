/*
 * Binds the success screen's navigation bar, order-detail button and service-phone text to the
 * activity's fields by layout id, and reset clears all three to null. Each lookup is required, so
 * a layout lacking any of these ids fails at inject.
 */
package com.beldevio.yh.movie.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;
import com.beldevio.yh.widget.NavigationBar;

@SuppressWarnings("unchecked")
public class MovieOrderSuccessActivity$$ViewInjector {
  public static void inject(Finder finder, final MovieOrderSuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_nav, "field 'mVNav'");
    target.navBar = (NavigationBar) view;
    view = finder.findRequiredView(source, R.id.tv_order_detail, "field 'mTvOrderDetail'");
    target.orderDetailButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_service_tel, "field 'mTvServiceTel'");
    target.serviceTelText = (TextView) view;
  }

  public static void reset(MovieOrderSuccessActivity target) {
    target.navBar = null;
    target.orderDetailButton = null;
    target.serviceTelText = null;
  }
}
