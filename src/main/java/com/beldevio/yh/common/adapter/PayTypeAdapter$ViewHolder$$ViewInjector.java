/*
 * Fills the pay-type row holder's icon, name and check-mark fields from the views with matching
 * ids in a source, and reset sets all three back to null.
 */
package com.beldevio.yh.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;

import butterknife.ButterKnife;

public class PayTypeAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PayTypeAdapter$ViewHolder target, Object source) {
    // findRequiredView fails with the quoted field description when the id is missing from the
    // source.
    target.icon = (ImageView) finder.findRequiredView(source, R.id.mIvIcon, "field 'mIvIcon'");
    target.name = (TextView) finder.findRequiredView(source, R.id.mTvName, "field 'mTvName'");
    target.checkedIcon = (ImageView) finder.findRequiredView(source, R.id.mIvChecked, "field 'mIvChecked'");
  }

  public static void reset(PayTypeAdapter$ViewHolder target) {
    target.icon = null;
    target.name = null;
    target.checkedIcon = null;
  }
}
