/*
 * Binds SelectCityActivity's seven view fields from a source by id and nulls them again in reset.
 * SelectCityActivity triggers inject through ButterKnife.inject in onCreate after setContentView,
 * which the lookups need.
 */
package com.beldevio.yh.common.activity;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.widget.IndexSideBar;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class SelectCityActivity$$ViewInjector
{
  /**
   * Each lookup fails rather than yielding null when its id is missing, so all seven fields are
   * set on return.
   */
  public static void inject(Finder finder, SelectCityActivity activity, Object source)
  {
    activity.searchView = ((SearchView)finder.findRequiredView(source, 2131493217, "field 'mSearchView'"));
    activity.cityListView = ((ExpandableStickyListHeadersListView)finder.findRequiredView(source, 2131493218, "field 'mLvCinema'"));
    activity.indexSideBar = ((IndexSideBar)finder.findRequiredView(source, 2131493219, "field 'mIndexSideBar'"));
    activity.indexHintText = ((TextView)finder.findRequiredView(source, 2131493220, "field 'mTvIndex'"));
    activity.navBackLayout = ((LinearLayout)finder.findRequiredView(source, 2131493014, "field 'mNavBack'"));
    activity.toolbar = ((Toolbar)finder.findRequiredView(source, 2131493013, "field 'mToolbar'"));
    activity.barTitleText = ((TextView)finder.findRequiredView(source, 2131493015, "field 'mBarTitle'"));
  }

  /**
   * Clears exactly the fields inject assigned.
   */
  public static void reset(SelectCityActivity activity)
  {
    activity.searchView = null;
    activity.cityListView = null;
    activity.indexSideBar = null;
    activity.indexHintText = null;
    activity.navBackLayout = null;
    activity.toolbar = null;
    activity.barTitleText = null;
  }
}
