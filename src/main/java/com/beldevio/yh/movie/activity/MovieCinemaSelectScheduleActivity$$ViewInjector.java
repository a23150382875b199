/*
 * Fills nineteen view fields of a MovieCinemaSelectScheduleActivity from whatever source object
 * the ButterKnife Finder searches, and can clear them again. Because the fields are assigned
 * directly from this class, they must be visible within the package and cannot be private. inject
 * and reset list the same fields in the same order, so adding or removing a field means editing
 * both.
 */
package com.beldevio.yh.movie.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;
import com.beldevio.yh.movie.widget.MyScrollView;
import com.beldevio.yh.movie.widget.TabIndicator;
import com.beldevio.yh.widget.LoadingFrameLayout;

/**
 * Binds the @InjectView fields of MovieCinemaSelectScheduleActivity, casting each view to its field
 * type. reset nulls them all.
 */
@SuppressWarnings("unchecked")
public class MovieCinemaSelectScheduleActivity$$ViewInjector {
  public static void inject(Finder finder, final MovieCinemaSelectScheduleActivity target, Object source) {
    // One local reused for each lookup; it holds the found view only until the cast into the
    // field.
    View view;
    // The third argument names the field; findRequiredView fails with that name in its message
    // when the id is not found in the source, instead of returning null.
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_ll_root, "field 'screen'");
    // The cast throws ClassCastException if the layout puts another view class under this id, for
    // example a LinearLayout.
    target.screen = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_mScrollView, "field 'scrollView'");
    target.scrollView = (MyScrollView) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_vp_pages, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_iv_cinema_map, "field 'mapButton'");
    target.mapButton = (ImageView) view;
    // filmGallery uses an id without the movie_cinema_schedule_ prefix, unlike the fields above.
    view = finder.findRequiredView(source, R.id.movie_vl_film_gallery, "field 'filmGallery'");
    target.filmGallery = (FancyCoverFlow) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_film_name_tv, "field 'filmName'");
    target.filmName = (TextView) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_film_name_ll, "field 'filmNameLayout'");
    target.filmNameLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_fl_loading, "field 'loadingLayout'");
    target.loadingLayout = (LoadingFrameLayout) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_iv_header_bg, "field 'headerBg'");
    target.headerBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_iv_header_bg_first, "field 'headerPlaceholder'");
    target.headerPlaceholder = (ImageView) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_ll_schedule, "field 'scheduleLayout'");
    target.scheduleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_tv_tips, "field 'tipsText'");
    target.tipsText = (TextView) view;
    // indicator is the movie package's own TabIndicator, not the IOSTabIndicator used on other
    // screens.
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_vi_tabs, "field 'indicator'");
    target.indicator = (TabIndicator) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_tab, "field 'tabLayout'");
    target.tabLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_suspend, "field 'suspendView'");
    target.suspendView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.movie_cinema_schedule_ll_tab, "field 'tabContainer'");
    target.tabContainer = (FrameLayout) view;
    // The last three ids carry no screen prefix; the layout must still contain them, or the
    // binding fails here.
    view = finder.findRequiredView(source, R.id.actionbar_navigate_ll, "field 'navBack'");
    target.navBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.actionbar_title_tv, "field 'barTitle'");
    target.barTitle = (TextView) view;
    // The field is the support library Toolbar, so the layout must use that widget under mToolbar.
    view = finder.findRequiredView(source, R.id.mToolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
  }

  /**
   * Clears every field inject set, so the activity stops holding references to the found views.
   */
  public static void reset(MovieCinemaSelectScheduleActivity target) {
    target.screen = null;
    target.scrollView = null;
    target.viewPager = null;
    target.mapButton = null;
    target.filmGallery = null;
    target.filmName = null;
    target.filmNameLayout = null;
    target.loadingLayout = null;
    target.headerBg = null;
    target.headerPlaceholder = null;
    target.scheduleLayout = null;
    target.tipsText = null;
    target.indicator = null;
    target.tabLayout = null;
    target.suspendView = null;
    target.tabContainer = null;
    target.navBack = null;
    target.barTitle = null;
    target.toolbar = null;
  }
}
