/*
 * Confirm callback for the no-pay-password dialog; confirming closes ResetPayPwdActivity, since
 * there is no question to answer.
 */
package com.beldevio.yh.personal.activity;

import com.beldevio.yh.utils.DialogBuilder;

class ResetPayPwdActivity$5
  implements DialogBuilder.OnConfirmListener
{
  final ResetPayPwdActivity activity;

  ResetPayPwdActivity$5(ResetPayPwdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onConfirm()
  {
    this.activity.finish();
  }
}
