/*
 * Sets the three WXRewardAdapter.ViewHolder fields from one row view by resource id, casting each
 * view to its field's type. reset sets the same three fields back to null.
 */
package com.beldevio.yh.personal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;

public class WXRewardAdapter$ViewHolder$$ViewInjector
{
  public static void inject (ButterKnife.Finder finder, final WXRewardAdapter.ViewHolder target, Object source)
  {
             target.mTvRewardAmount = ((TextView)finder.findRequiredView(source, R.id.tv_reward_amount, "field 'mTvRewardAmount'"));
             target.mTvDate = ((TextView)finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'"));
             target.mIvRewardStatus = ((ImageView)finder.findRequiredView(source, R.id.iv_reward_status, "field 'mIvRewardStatus'"));
  }

  public static void reset (WXRewardAdapter.ViewHolder target)
  {
             target.mTvRewardAmount = null;
             target.mTvDate = null;
             target.mIvRewardStatus = null;
  }
}
