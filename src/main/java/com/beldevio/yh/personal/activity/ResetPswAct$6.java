/*
 * Handles the password-reset POST. Success shows a "密码重置成功" (password reset succeeded) message
 * dialog whose OK button closes the activity through ResetPswAct$6$1. Server errors toast the
 * server message and network errors toast a fixed string; in both cases the form stays open.
 */
package com.beldevio.yh.personal.activity;

import com.beldevio.yh.R;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.utils.UIUtils;

import java.util.HashMap;

class ResetPswAct$6 extends BtwVolley.ResponseHandler<HashMap<String, Integer>>
{
  final ResetPswAct activity;

  ResetPswAct$6(ResetPswAct activity)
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
    UIUtils.showToast("网络错误");
  }

  @Override
  public void onResponse(HashMap<String, Integer> object)
  {
    showResetSuccess(object);
  }

  @Override
  public void onStart()
  {
    this.activity.getMaterialUIUtils().showProgress();
  }

  public void showResetSuccess(HashMap<String, Integer> result)
  {
    // findViewById on the returned dialog expects it to contain a btn_ok view.
    UIUtils.showMessageDialog(this.activity, "密码重置成功").findViewById(R.id.btn_ok).setOnClickListener(new ResetPswAct$6$1(this));
  }
}
