/*
 * Listener on the reset-success dialog's OK button; the click closes ResetPswAct through its
 * response handler.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

class ResetPswAct$6$1
  implements View.OnClickListener
{
  final ResetPswAct$6 responseHandler;

  ResetPswAct$6$1(ResetPswAct$6 responseHandler)
  {
    this.responseHandler = responseHandler;
  }

  @Override
  public void onClick(View view)
  {
    this.responseHandler.activity.finish();
  }
}
