/*
 * Handles the send-code request. Errors show a toast with the server message or a network string,
 * and the button stays usable. Progress is shown in onStart and dismissed in onFinish.
 */
package com.beldevio.yh.personal.activity;

import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.utils.UIUtils;

class ResetPswAct$4 extends BtwVolley.ResponseHandler<Object>
{
  final ResetPswAct activity;

  ResetPswAct$4(ResetPswAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onBtwError(BtwRespError error)
  {
    UIUtils.showToast(error.errorMessage);
  }

  @Override
  public void onFinish()
  {
    this.activity.getMaterialUIUtils().dismissProgress();
  }

  @Override
  public void onNetworkError(VolleyUtils.NetworkError networkError)
  {
    UIUtils.showToastById(2131624427);
  }

  @Override
  public void onResponse(Object object)
  {
    // Records the send time before message 99 starts the countdown in ResetPswAct$5, which
    // measures 60 seconds from this static value.
    ResetPswAct.lastSendTime = System.currentTimeMillis();
    this.activity.handler.sendEmptyMessage(99);
  }

  @Override
  public void onStart()
  {
    this.activity.getMaterialUIUtils().showProgress();
  }
}
