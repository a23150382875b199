/*
 * Looks up each view the activity needs in a source view hierarchy and stores it in the matching
 * package-private field of ModifyPayPwdAct, and clears those fields again. inject finds each view
 * by resource id through the finder, casts it to the field's type and assigns it. reset nulls the
 * same thirteen fields. inject has to run before any activity code reads these fields.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

public class ModifyPayPwdAct$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when the id is absent from the source, and
   * the quoted text names the field in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.beldevio.yh.personal.activity.ModifyPayPwdAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493014, "field 'mNavBack'");
    target.mNavBack = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131493015, "field 'mBarTitle'");
    target.mBarTitle = (TextView) view;
    view = finder.findRequiredView(source, 2131493013, "field 'mToolbar'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, 2131493074, "field 'mProgressBar01'");
    // The two progress views, mLine and the toolbar's other parts are kept as plain View where no
    // widget-specific calls are needed, so these are not cast.
    target.mProgressBar01 = view;
    view = finder.findRequiredView(source, 2131493075, "field 'mProgressBar02'");
    target.mProgressBar02 = view;
    view = finder.findRequiredView(source, 2131492978, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, 2131493076, "field 'mEtPassword'");
    target.mEtPassword = (EditText) view;
    view = finder.findRequiredView(source, 2131492977, "field 'mIcon'");
    target.mIcon = (ImageView) view;
    view = finder.findRequiredView(source, 2131493077, "field 'mShowPasswordLayout'");
    target.mShowPasswordLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131493040, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, 2131493078, "field 'mInputTip'");
    target.mInputTip = (TextView) view;
    view = finder.findRequiredView(source, 2131493080, "field 'mTvNext'");
    target.mTvNext = (TextView) view;
    view = finder.findRequiredView(source, 2131493079, "field 'mNextBt'");
    target.mNextBt = (RippleView) view;
  }

  /**
   * Nulls every field set by inject, so the activity stops holding references to the views.
   */
  public static void reset(com.beldevio.yh.personal.activity.ModifyPayPwdAct target) {
    target.mNavBack = null;
    target.mBarTitle = null;
    target.mToolbar = null;
    target.mProgressBar01 = null;
    target.mProgressBar02 = null;
    target.mTitle = null;
    target.mEtPassword = null;
    target.mIcon = null;
    target.mShowPasswordLayout = null;
    target.mLine = null;
    target.mInputTip = null;
    target.mTvNext = null;
    target.mNextBt = null;
  }
}
