/*
 * Binds the cinema list, search view and loading layout of SelectCinemaFragment: inject looks up
 * each required view by resource id and casts it to its field type, and reset nulls all three so
 * the fragment holds no views once its view is destroyed.
 */
package com.beldevio.yh.movie.fragment;

import android.view.View;
import android.widget.SearchView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.widget.LoadingFrameLayout;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class SelectCinemaFragment$$ViewInjector {
  public static void inject(Finder finder, SelectCinemaFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493218, "field 'mLvCinema'");
    target.cinemaList = (ExpandableStickyListHeadersListView) view;
    view = finder.findRequiredView(source, 2131493217, "field 'mSearchView'");
    target.searchView = (SearchView) view;
    view = finder.findRequiredView(source, 2131493106, "field 'mFlLoading'");
    target.loadingLayout = (LoadingFrameLayout) view;
  }

  public static void reset(SelectCinemaFragment target) {
    target.cinemaList = null;
    target.searchView = null;
    target.loadingLayout = null;
  }
}
