/*
 * Click listener on the service-number text that shows a two-button dialog offering to call the
 * number ("拨打" to call, "取消" to cancel), with ResetPayPwdActivity$3$1 handling the choice.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

import com.beldevio.yh.utils.DialogBuilder;

class ResetPayPwdActivity$3
  implements View.OnClickListener
{
  final ResetPayPwdActivity activity;

  ResetPayPwdActivity$3(ResetPayPwdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    DialogBuilder.createDualButtonDialog(this.activity, null, "拨打客服电话400-555-0100", "拨打", "取消", new ResetPayPwdActivity$3$1(this), true).show();
  }
}
