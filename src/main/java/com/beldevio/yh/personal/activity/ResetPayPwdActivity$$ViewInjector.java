/*
 * Binds the four views of ResetPayPwdActivity by resource id through ButterKnife's Finder, and
 * clears them again. ButterKnife.inject in the activity's onCreate reaches inject, which must run
 * before any listener setup touches those fields.
 */
package com.beldevio.yh.personal.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ResetPayPwdActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, ResetPayPwdActivity activity, Object source)
  {
    activity.tvQuestion = ((TextView)finder.findRequiredView(source, 2131493215, "field 'mTvQuestion'"));
    activity.answerInput = ((EditText)finder.findRequiredView(source, 2131493213, "field 'mEtAnswer'"));
    activity.tvComplete = ((TextView)finder.findRequiredView(source, 2131493086, "field 'mTvComplete'"));
    activity.tvFindPayQuestion = ((TextView)finder.findRequiredView(source, 2131493216, "field 'mTvFindPayQuestion'"));
  }

  public static void reset(ResetPayPwdActivity activity)
  {
    // reset nulls every bound field, so the activity must not touch its views after it runs.
    activity.tvQuestion = null;
    activity.answerInput = null;
    activity.tvComplete = null;
    activity.tvFindPayQuestion = null;
  }
}
