/*
 * Fills a PayQuestionAdapter.ViewHolder's check image and question text from a row view, and
 * clears them again in reset.
 */
package com.beldevio.yh.personal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;

// Looked up by ButterKnife through the holder's class name
public class PayQuestionAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with the field name in its message if either id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final PayQuestionAdapter.ViewHolder target, Object source) {
    target.mIvChecked = (ImageView) finder.findRequiredView(source, R.id.checked, "field 'mIvChecked'");
    target.mTvQuestion = (TextView) finder.findRequiredView(source, R.id.question, "field 'mTvQuestion'");
  }

  public static void reset(PayQuestionAdapter.ViewHolder target) {
    target.mIvChecked = null;
    target.mTvQuestion = null;
  }
}
