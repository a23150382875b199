/*
 * Butter Knife binding for RecommendCodeActivity. inject finds six views by resource id in the
 * source and casts each into the matching annotated field, and reset sets those same six fields
 * back to null.
 */
package com.beldevio.yh.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.beldevio.yh.R;

// Generated code from Butter Knife. Do not modify!
public class RecommendCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.beldevio.yh.personal.activity.RecommendCodeActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.user_promo_code, "field 'mUserPromoCode'");
    target.mUserPromoCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.del_promo_code_img, "field 'mIvDelPromoCode'");
    target.mIvDelPromoCode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.line_03, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.tip_03, "field 'mTip'");
    target.mTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.next_btn, "field 'mNextBtn'");
    target.mNextBtn = (RippleView) view;
  }

  /**
   * Counterpart of inject: it clears each field that inject assigned.
   */
  public static void reset(com.beldevio.yh.personal.activity.RecommendCodeActivity target) {
    target.mToolbar = null;
    target.mUserPromoCode = null;
    target.mIvDelPromoCode = null;
    target.mLine = null;
    target.mTip = null;
    target.mNextBtn = null;
  }
}
