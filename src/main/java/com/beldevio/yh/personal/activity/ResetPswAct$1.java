/*
 * Click listener on the send-code label that calls the activity's sendVerifyCode to request a
 * verification code.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

class ResetPswAct$1
  implements View.OnClickListener
{
  final ResetPswAct activity;

  ResetPswAct$1(ResetPswAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.sendVerifyCode();
  }
}
