/*
 * Looks up each view of the second pay-password step screen, stores it in the matching
 * package-private field of the activity, and later clears those fields. inject finds every view
 * through the Finder by its numeric resource id and casts it to the field's declared type, so it
 * has to run after the layout is set. reset nulls the same ten fields so the activity stops
 * holding the views.
 */
package com.beldevio.yh.personal.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

// Generated code from Butter Knife. Do not modify!
public class ModifyPayPwdSecondStepActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.beldevio.yh.personal.activity.ModifyPayPwdSecondStepActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is absent; the quoted text only names the field in that
    // error.
    view = finder.findRequiredView(source, 2131493014, "field 'mNavBack'");
    target.navBack = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131493013, "field 'mToolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, 2131493074, "field 'mProgressBar01'");
    // progressBar01, progressBar02 and line are typed as plain View, so no cast is applied.
    target.progressBar01 = view;
    view = finder.findRequiredView(source, 2131493075, "field 'mProgressBar02'");
    target.progressBar02 = view;
    view = finder.findRequiredView(source, 2131493076, "field 'mEtPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, 2131492977, "field 'mIcon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, 2131493077, "field 'mShowPasswordLayout'");
    target.showPasswordLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131493040, "field 'mLine'");
    target.line = view;
    view = finder.findRequiredView(source, 2131493078, "field 'mInputTip'");
    target.inputTip = (TextView) view;
    view = finder.findRequiredView(source, 2131493079, "field 'mNextBt'");
    target.nextBt = (com.andexert.library.RippleView) view;
  }

  public static void reset(com.beldevio.yh.personal.activity.ModifyPayPwdSecondStepActivity target) {
    target.navBack = null;
    target.toolbar = null;
    target.progressBar01 = null;
    target.progressBar02 = null;
    target.etPassword = null;
    target.icon = null;
    target.showPasswordLayout = null;
    target.line = null;
    target.inputTip = null;
    target.nextBt = null;
  }
}
