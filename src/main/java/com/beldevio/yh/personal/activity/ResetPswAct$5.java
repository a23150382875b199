/*
 * Drives the resend countdown on the send-code button, measured from the static lastSendTime.
 */
package com.beldevio.yh.personal.activity;

import android.os.Handler;
import android.os.Message;

class ResetPswAct$5 extends Handler
{
  final ResetPswAct activity;

  ResetPswAct$5(ResetPswAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.what == 99)
    {
      // seconds left before another code may be sent
      long remaining = 60L - (System.currentTimeMillis() - ResetPswAct.lastSendTime) / 1000L;
      if (remaining > 0L)
      {
        this.activity.sendCodeButton.setText(remaining + "秒后可重新发送");
        this.activity.handler.postDelayed(new ResetPswAct$5$1(this), 1000L);
        this.activity.sendCodeButton.setEnabled(false);
      }
      else
      {
        this.activity.sendCodeButton.setText("发送验证码");
        this.activity.sendCodeButton.setEnabled(true);
      }
    }
  }
}
