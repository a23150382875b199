/*
 * Binds the views of the password-reset activity's third step to its package-private fields, and
 * clears them again. inject looks up each id in source through the Finder, casts it where the
 * field needs a specific type, and stores it on the target. reset nulls the same fields. inject
 * must run before the activity touches any of these fields.
 */
package com.beldevio.yh.personal.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.andexert.library.RippleView;
import com.beldevio.yh.R;

public class RetrievePasswordThirdStepActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, which fails when the id is absent, so the layout must
   * contain all eleven ids. The quoted string names the field in that failure. The progress bars
   * and the line stay plain View because only their backgrounds are changed.
   */
  public static void inject(Finder finder, RetrievePasswordThirdStepActivity target, Object source) {
    target.mNavBack = (LinearLayout) finder.findRequiredView(source, R.id.nav_left, "field 'mNavBack'");
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mProgressBar01 = finder.findRequiredView(source, R.id.progress_bar01, "field 'mProgressBar01'");
    target.mProgressBar02 = finder.findRequiredView(source, R.id.progress_bar02, "field 'mProgressBar02'");
    target.mProgressBar03 = finder.findRequiredView(source, R.id.progress_bar03, "field 'mProgressBar03'");
    target.mNewPasswordInput = (EditText) finder.findRequiredView(source, R.id.new_password_input, "field 'mNewPasswordInput'");
    target.mShowPasswordLayout = (LinearLayout) finder.findRequiredView(source, R.id.show_password_layout, "field 'mShowPasswordLayout'");
    target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mInputTip = (TextView) finder.findRequiredView(source, R.id.input_tip, "field 'mInputTip'");
    target.mNextBt = (RippleView) finder.findRequiredView(source, R.id.next_bt, "field 'mNextBt'");
    target.mIcon = (ImageView) finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
  }

  /**
   * After this runs, any listener that still touches these fields would dereference null.
   */
  public static void reset(RetrievePasswordThirdStepActivity target) {
    target.mNavBack = null;
    target.mToolbar = null;
    target.mProgressBar01 = null;
    target.mProgressBar02 = null;
    target.mProgressBar03 = null;
    target.mNewPasswordInput = null;
    target.mShowPasswordLayout = null;
    target.mLine = null;
    target.mInputTip = null;
    target.mNextBt = null;
    target.mIcon = null;
  }
}
