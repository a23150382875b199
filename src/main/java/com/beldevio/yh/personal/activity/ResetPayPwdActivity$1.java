/*
 * Click listener for the complete button that passes the click to the activity's submitAnswer,
 * which validates the answer and sends it for checking.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

class ResetPayPwdActivity$1
  implements View.OnClickListener
{
  final ResetPayPwdActivity activity;

  ResetPayPwdActivity$1(ResetPayPwdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.submitAnswer();
  }
}
