/*
 * Binds and clears the three annotated view fields of RewardTipDialog for ButterKnife. inject
 * looks up each view by id in the source and fails if one is missing, and reset sets all three
 * fields back to null.
 */
package com.beldevio.yh.widget;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;

public class RewardTipDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RewardTipDialog target, Object source) {
    target.mEmptyArea = finder.findRequiredView(source, R.id.empty_area, "field 'mEmptyArea'");
    target.mTvTip = (TextView) finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTipTitle = (TextView) finder.findRequiredView(source, R.id.tv_tip_title, "field 'mTvTipTitle'");
  }

  public static void reset(RewardTipDialog target) {
    target.mEmptyArea = null;
    target.mTvTip = null;
    target.mTvTipTitle = null;
  }
}
