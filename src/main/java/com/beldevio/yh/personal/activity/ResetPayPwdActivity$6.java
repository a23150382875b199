/*
 * Handles the answer check sent by checkAnswer and keeps the submitted answer, so a success can
 * pass it on to ModifyPayPwdActivity. Server errors and network errors each show a cancelable
 * confirm dialog and leave the activity open for another try. The progress indicator is shown in
 * onStart and dismissed in onFinish.
 */
package com.beldevio.yh.personal.activity;

import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.utils.DialogBuilder;

class ResetPayPwdActivity$6 extends BtwVolley.ResponseHandler<Object>
{
  final ResetPayPwdActivity activity;
  final String answer;

  ResetPayPwdActivity$6(ResetPayPwdActivity activity, String answer)
  {
    this.activity = activity;
    this.answer = answer;
  }

  @Override
  public void onBtwError(BtwRespError<Object> error)
  {
    // errorCode 1003 shows a fixed string resource instead of the server's errorMessage; any other
    // code shows errorMessage as sent.
    if (error.errorCode == 1003)
    {
      DialogBuilder.createCancelableConfirmDialog(this.activity, this.activity.getString(2131624703), null, true).show();
      return;
    }
    DialogBuilder.createCancelableConfirmDialog(this.activity, error.errorMessage, null, true).show();
  }

  @Override
  public void onFinish()
  {
    this.activity.getMaterialUIUtils().dismissProgress();
  }

  @Override
  public void onNetworkError(VolleyUtils.NetworkError networkError)
  {
    DialogBuilder.createCancelableConfirmDialog(this.activity, this.activity.getString(2131624427), null, true).show();
  }

  @Override
  public void onResponse(Object object)
  {
    this.activity.openModifyPayPwd(this.answer);
  }

  @Override
  public void onStart()
  {
    this.activity.getMaterialUIUtils().showProgress();
  }
}
