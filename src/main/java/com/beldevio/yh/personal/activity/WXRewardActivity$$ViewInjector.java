/*
 * Binds the six view fields of WXRewardActivity and clears them again. inject looks up each view
 * by resource id through the Finder and casts it to the field's type; the string passed with each
 * lookup names the field the view is for. reset sets the same six fields to null.
 */
package com.beldevio.yh.personal.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.ScrollToFooterLoadMoreListView;

public class WXRewardActivity$$ViewInjector
{
  public static void inject (ButterKnife.Finder finder, final WXRewardActivity target, Object source)
  {
             target.mToolbar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"));
             target.mLvReward = ((ScrollToFooterLoadMoreListView)finder.findRequiredView(source, R.id.lv_reward, "field 'mLvReward'"));
             target.mVRefresh = ((SwipeRefreshLayout)finder.findRequiredView(source, R.id.v_refresh, "field 'mVRefresh'"));
             target.mTvNodata = ((TextView)finder.findRequiredView(source, R.id.tv_nodata, "field 'mTvNodata'"));
             target.mVFrame = ((LoadingFrameLayout)finder.findRequiredView(source, R.id.v_frame, "field 'mVFrame'"));
             target.mTvToBindWx = ((TextView)finder.findRequiredView(source, R.id.tv_to_bind_wx, "field 'mTvToBindWx'"));
  }

  /**
   * Call only after the activity has stopped using these views, since every field is null
   * afterwards.
   */
  public static void reset (WXRewardActivity target)
  {
             target.mToolbar = null;
             target.mLvReward = null;
             target.mVRefresh = null;
             target.mTvNodata = null;
             target.mVFrame = null;
             target.mTvToBindWx = null;
  }
}
