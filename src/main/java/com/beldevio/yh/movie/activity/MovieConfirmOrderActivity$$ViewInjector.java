/*
 * Fills the confirm-order screen's view fields from its layout and clears them again. inject looks
 * up each resource id through the ButterKnife Finder and casts it to the field's widget type, and
 * reset nulls the same twelve fields. The activity's ButterKnife.inject call runs inject, so it
 * must come after setContentView.
 */
package com.beldevio.yh.movie.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;

public class MovieConfirmOrderActivity$$ViewInjector
{
    /**
     * findRequiredView fails with the quoted description when an id is absent from the inflated
     * layout, so every one of these twelve views must exist in the layout; none of them is
     * optional.
     */
    public static void inject(Finder finder, final MovieConfirmOrderActivity target, Object source)
    {
        target.navBack = (LinearLayout) finder.findRequiredView(source, R.id.nav_back, "field 'mNavBack'");
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.confirmView = (TextView) finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm'");
        target.nameView = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.cinemaView = (TextView) finder.findRequiredView(source, R.id.tv_cinema, "field 'mTvCinema'");
        target.timeView = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.seatView = (TextView) finder.findRequiredView(source, R.id.tv_seat, "field 'mTvSeat'");
        target.typeView = (TextView) finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
        target.telEdit = (EditText) finder.findRequiredView(source, R.id.et_tel, "field 'mEtTel'");
        target.deleteTelView = (ImageView) finder.findRequiredView(source, R.id.iv_delete_tel, "field 'mIvDeleteTel'");
        target.lastTimeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_last_time, "field 'mRlLastTime'");
        target.lastTimeView = (TextView) finder.findRequiredView(source, R.id.tv_last_time, "field 'mTvLastTime'");
    }

    /**
     * Nulls exactly the fields set in inject, so a field added there must be added here too.
     */
    public static void reset(MovieConfirmOrderActivity target)
    {
        target.navBack = null;
        target.toolbar = null;
        target.confirmView = null;
        target.nameView = null;
        target.cinemaView = null;
        target.timeView = null;
        target.seatView = null;
        target.typeView = null;
        target.telEdit = null;
        target.deleteTelView = null;
        target.lastTimeLayout = null;
        target.lastTimeView = null;
    }
}
