/*
 * Binds the schedule activity's layout views to its fields and clears them again. inject looks
 * each view up by resource id through the ButterKnife Finder against the given source and casts it
 * to the field's type. The quoted field description is what findRequiredView reports when a
 * required view is absent. reset nulls the same eleven fields, so the activity stops holding its
 * views.
 */
package com.beldevio.yh.movie.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.NavigationBar;

public class MovieCinemaChooseScheduleActivity$$ViewInjector
{
    /**
     * The source is searched for the views. The activity's ButterKnife.inject(this) passes the
     * activity itself, so the lookup works only after setContentView has inflated the layout.
     */
    public static void inject(Finder finder, final MovieCinemaChooseScheduleActivity target, Object source)
    {
        target.screen = ((LinearLayout)finder.findRequiredView(source, R.id.screen, "field 'mScreen'"));
        target.container = ((LinearLayout)finder.findRequiredView(source, R.id.container, "field 'mContainer'"));
        // fragment_content is the container that the activity's schedule fragment is later placed
        // into by the same id.
        target.frame = ((FrameLayout)finder.findRequiredView(source, R.id.fragment_content, "field 'mFram'"));
        target.map = ((TextView)finder.findRequiredView(source, R.id.map, "field 'mMap'"));
        target.nav = ((NavigationBar)finder.findRequiredView(source, R.id.v_nav, "field 'mVNav'"));
        target.filmGallery = ((FancyCoverFlow)finder.findRequiredView(source, R.id.v_film_gallery, "field 'mVFilmGallery'"));
        target.filmName = ((TextView)finder.findRequiredView(source, R.id.tv_filmname, "field 'mTvFilmName'"));
        target.filmNameLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.filmname_layout, "field 'mRlFilmName'"));
        target.loadingLayout = ((LoadingFrameLayout)finder.findRequiredView(source, R.id.loading_layout, "field 'mFlLoading'"));
        target.headerBg = ((ImageView)finder.findRequiredView(source, R.id.iv_header_bg, "field 'mIvHeaderBg'"));
        target.headerPlaceholder = ((ImageView)finder.findRequiredView(source, R.id.iv_header_placeholder, "field 'mIvHeaderPlaceholder'"));
    }

    /**
     * Each field set in inject is cleared here. A new view added to one method must be added to
     * the other.
     */
    public static void reset(MovieCinemaChooseScheduleActivity target)
    {
        target.screen = null;
        target.container = null;
        target.frame = null;
        target.map = null;
        target.nav = null;
        target.filmGallery = null;
        target.filmName = null;
        target.filmNameLayout = null;
        target.loadingLayout = null;
        target.headerBg = null;
        target.headerPlaceholder = null;
    }
}
