/*
 * Binds PayPwdActivity's view fields to views found in a source by id, and clears them again.
 * PayPwdActivity reaches inject through ButterKnife.inject(this) in onCreate, so inject has to run
 * after setContentView, when the layout holding these ids exists. reset nulls every field that
 * inject assigned.
 */
package com.beldevio.yh.common.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.widget.paypwd.PayKeyboardView;
import com.beldevio.yh.widget.paypwd.PayPwdEditText;

public class PayPwdActivity$$ViewInjector
{
  /**
   * findRequiredView fails instead of returning null when an id is absent, and the quoted text
   * names the field in that error. So all eight fields are non-null once inject returns.
   */
  public static void inject(Finder finder, PayPwdActivity activity, Object source)
  {
    activity.payPwdEditText = ((PayPwdEditText)finder.findRequiredView(source, 2131493201, "field 'mVPwd'"));
    activity.findPayPwdText = ((TextView)finder.findRequiredView(source, 2131493202, "field 'mTvFindPayPwd'"));
    activity.cancelButton = ((Button)finder.findRequiredView(source, 2131493203, "field 'mBtnCancel'"));
    activity.confirmButton = ((Button)finder.findRequiredView(source, 2131493204, "field 'mBtnConfirm'"));
    activity.keyboardView = ((PayKeyboardView)finder.findRequiredView(source, 2131493087, "field 'mVKeyboard'"));
    activity.pwdDialogLayout = ((RelativeLayout)finder.findRequiredView(source, 2131493199, "field 'mRlPwyDialog'"));
    // These toolbar and back-layout ids are the same numbers SelectCityActivity$$ViewInjector
    // uses.
    activity.toolbar = ((Toolbar)finder.findRequiredView(source, 2131493013, "field 'mToolBar'"));
    activity.navBackLayout = ((LinearLayout)finder.findRequiredView(source, 2131493014, "field 'mNavBackBtn'"));
  }

  /**
   * Clears exactly the fields inject set, dropping the activity's references to the views.
   */
  public static void reset(PayPwdActivity activity)
  {
    activity.payPwdEditText = null;
    activity.findPayPwdText = null;
    activity.cancelButton = null;
    activity.confirmButton = null;
    activity.keyboardView = null;
    activity.pwdDialogLayout = null;
    activity.toolbar = null;
    activity.navBackLayout = null;
  }
}
