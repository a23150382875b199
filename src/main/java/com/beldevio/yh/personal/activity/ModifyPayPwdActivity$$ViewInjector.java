/*
 * Binds and releases the view fields of ModifyPayPwdActivity. inject looks up eight views by
 * layout id in source through the Finder and casts each one into its matching field. reset sets
 * the same eight fields back to null, so the activity no longer holds its views.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;
import com.beldevio.yh.widget.NavigationBar;
import com.beldevio.yh.widget.paypwd.PayKeyboardView;
import com.beldevio.yh.widget.paypwd.PayPwdEditText;

public class ModifyPayPwdActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, so the layout must contain all eight ids. The
   * string argument only names the field in that failure message. Each cast must match the view
   * class declared in the layout.
   */
  public static void inject(Finder finder, final ModifyPayPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_switcher, "field 'mIvSwitcher'");
    target.ivSwitcher = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete'");
    target.tvComplete = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_new_pwd, "field 'mTvNewPwd'");
    target.tvNewPwd = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_old_pwd, "field 'mTvOldPwd'");
    target.tvOldPwd = (TextView) view;
    view = finder.findRequiredView(source, R.id.v_old_pwd_input, "field 'mVOldPwd'");
    target.oldPwdInput = (PayPwdEditText) view;
    view = finder.findRequiredView(source, R.id.v_new_pwd_input, "field 'mVNewPwd'");
    target.newPwdInput = (PayPwdEditText) view;
    view = finder.findRequiredView(source, R.id.v_keyboard, "field 'mKeyboard'");
    target.keyboardView = (PayKeyboardView) view;
    view = finder.findRequiredView(source, R.id.v_nav_bar, "field 'mNavigationBar'");
    target.navigationBar = (NavigationBar) view;
  }

  /**
   * This must clear the same fields that inject sets. Any view field left out here keeps its view
   * referenced after reset.
   */
  public static void reset(ModifyPayPwdActivity target) {
    target.ivSwitcher = null;
    target.tvComplete = null;
    target.tvNewPwd = null;
    target.tvOldPwd = null;
    target.oldPwdInput = null;
    target.newPwdInput = null;
    target.keyboardView = null;
    target.navigationBar = null;
  }
}
