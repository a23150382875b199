/*
 * Handles the member-info request that ResetPayPwdActivity starts in onCreate. A response with
 * isPayPwdSet shows the returned security question; otherwise the activity asks the user to set a
 * pay password first. Network and server errors show a toast and close the activity, as does a
 * login redirect, so the screen never stays open without a question. onStart and onFinish show and
 * dismiss a progress dialog around the call.
 */
package com.beldevio.yh.personal.activity;

import android.widget.Toast;

import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.model.paypassword.UserPayPwdStatus;

class ResetPayPwdActivity$4 extends BtwVolley.ResponseHandler<UserPayPwdStatus>
{
  final ResetPayPwdActivity activity;

  ResetPayPwdActivity$4(ResetPayPwdActivity activity)
  {
    this.activity = activity;
  }

  public void handleStatus(UserPayPwdStatus status)
  {
    if (status.isPayPwdSet)
    {
      // Goes through the static accessor because showQuestion is private to the activity.
      ResetPayPwdActivity.access$2600(this.activity, status.payPwdScyQue);
      return;
    }
    this.activity.showSetPayPwdDialog();
  }

  @Override
  public void login()
  {
    super.login();
    this.activity.finish();
  }

  @Override
  public void onBtwError(BtwRespError error)
  {
    Toast.makeText(this.activity, this.activity.getString(2131624427), 0).show();
    this.activity.finish();
  }

  @Override
  public void onFinish()
  {
    this.activity.getMaterialUIUtils().dismissProgress();
  }

  @Override
  public void onNetworkError(VolleyUtils.NetworkError networkError)
  {
    Toast.makeText(this.activity, this.activity.getString(2131624427), 0).show();
    this.activity.finish();
  }

  @Override
  public void onResponse(UserPayPwdStatus object)
  {
    handleStatus(object);
  }

  @Override
  public void onStart()
  {
    this.activity.getMaterialUIUtils().showProgressDialog(false, 2131624276);
  }
}
