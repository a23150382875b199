/*
 * Delayed task that posts message 99 again, so the countdown handler refreshes once per second.
 */
package com.beldevio.yh.personal.activity;

class ResetPswAct$5$1
  implements Runnable
{
  final ResetPswAct$5 countdownHandler;

  ResetPswAct$5$1(ResetPswAct$5 countdownHandler)
  {
    this.countdownHandler = countdownHandler;
  }

  @Override
  public void run()
  {
    this.countdownHandler.activity.handler.sendEmptyMessage(99);
  }
}
