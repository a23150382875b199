/*
 * Binds the views of the hotel city selection screen onto the activity's fields and clears them
 * again. inject looks up each view by a fixed resource id inside source through ButterKnife's
 * finder, casts it to the field's type and stores it. reset nulls the same six fields. inject only
 * works once the layout holding these ids has been set on source.
 */
package com.beldevio.yh.travel;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.widget.IndexSideBar;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class HotelSelectCityActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent, so the layout must contain all six views; the
     * quoted names are only used in that failure message and differ from the real field names.
     */
    public static void inject(Finder finder, final com.beldevio.yh.travel.HotelSelectCityActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131493217, "field 'mSearchView'");
        target.searchView = (SearchView) view;
        view = finder.findRequiredView(source, 2131493218, "field 'mLvCinema'");
        target.cityListView = (ExpandableStickyListHeadersListView) view;
        view = finder.findRequiredView(source, 2131493219, "field 'mIndexSideBar'");
        target.indexSideBar = (IndexSideBar) view;
        view = finder.findRequiredView(source, 2131493220, "field 'mTvIndex'");
        target.indexHintView = (TextView) view;
        // The toolbar and back button ids are the same values Introduction$$ViewInjector binds, so
        // both layouts share these two views by id.
        view = finder.findRequiredView(source, 2131493013, "field 'mToolBar'");
        target.toolbar = (Toolbar) view;
        view = finder.findRequiredView(source, 2131493014, "field 'mNavBackBtn'");
        target.navBackButton = (LinearLayout) view;
    }

    /**
     * After reset the activity holds no view references, and every field stays null until inject
     * runs again.
     */
    public static void reset(com.beldevio.yh.travel.HotelSelectCityActivity target) {
        target.searchView = null;
        target.cityListView = null;
        target.indexSideBar = null;
        target.indexHintView = null;
        target.toolbar = null;
        target.navBackButton = null;
    }
}
