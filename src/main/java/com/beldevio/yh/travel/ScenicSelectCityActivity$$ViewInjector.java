/*
 * Binds the six view fields of ScenicSelectCityActivity to views looked up in source through the
 * ButterKnife finder, and reset clears those same fields again.
 */
package com.beldevio.yh.travel;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.widget.IndexSideBar;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class ScenicSelectCityActivity$$ViewInjector
{

    /**
     * Each lookup goes through findRequiredView, which throws if the id is not found in source;
     * the quoted text names the field in that error.
     */
    public static void inject(ButterKnife.Finder finder, ScenicSelectCityActivity target, Object source)
    {
        target.toolbar = (Toolbar)finder.findRequiredView(source, 0x7f0c0095, "field 'mToolBar'");
        target.navBackBtn = (LinearLayout)finder.findRequiredView(source, 0x7f0c0096, "field 'mNavBackBtn'");
        target.searchView = (SearchView)finder.findRequiredView(source, 0x7f0c0161, "field 'mSearchView'");
        target.listView = (ExpandableStickyListHeadersListView)finder.findRequiredView(source, 0x7f0c0162, "field 'mLvCinema'");
        target.indexSideBar = (IndexSideBar)finder.findRequiredView(source, 0x7f0c0163, "field 'mIndexSideBar'");
        target.indexText = (TextView)finder.findRequiredView(source, 0x7f0c0164, "field 'mTvIndex'");
    }

    /**
     * Nulls every field that inject set, so the activity keeps no references to its views once it
     * is reset.
     */
    public static void reset(ScenicSelectCityActivity target)
    {
        target.toolbar = null;
        target.navBackBtn = null;
        target.searchView = null;
        target.listView = null;
        target.indexSideBar = null;
        target.indexText = null;
    }
}
