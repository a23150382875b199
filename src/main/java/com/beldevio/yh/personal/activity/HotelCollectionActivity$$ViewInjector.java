/*
 * Binds HotelCollectionActivity's view fields through ButterKnife's Finder. inject looks up five
 * required views by id in source and casts each one to its field's type; reset sets the same five
 * fields back to null. The quoted strings only label each lookup in the error that Finder raises
 * when a required view is absent.
 */
package com.beldevio.yh.personal.activity;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;

public class HotelCollectionActivity$$ViewInjector {
  public static void inject(Finder finder, final com.beldevio.yh.personal.activity.HotelCollectionActivity target, Object source) {
    target.navBack = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.nav_back, "field 'mNavBack'");
    target.toolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.listView = (com.beldevio.yh.widget.LoadMoreStickyListView) finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.noDataText = (android.widget.TextView) finder.findRequiredView(source, R.id.nodata, "field 'mNodata'");
    target.loadingContainer = (com.beldevio.yh.widget.LoadingFrameLayout) finder.findRequiredView(source, R.id.vContainer, "field 'mVContainer'");
  }

  public static void reset(com.beldevio.yh.personal.activity.HotelCollectionActivity target) {
    target.navBack = null;
    target.toolbar = null;
    target.listView = null;
    target.noDataText = null;
    target.loadingContainer = null;
  }
}
