/*
 * Click listener on the complete button that calls resetPassword to submit the phone, code and new
 * password.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

class ResetPswAct$3
  implements View.OnClickListener
{
  final ResetPswAct activity;

  ResetPswAct$3(ResetPswAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.resetPassword();
  }
}
