/*
 * Dialog callback for the call prompt: the first button starts a phone-call intent to the
 * hard-coded service number through the owning click listener's activity, and the second button
 * adds no action.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.net.Uri;

import com.beldevio.yh.utils.DialogBuilder;

class ResetPayPwdActivity$3$1
  implements DialogBuilder.OnDialogChangeListener
{
  final ResetPayPwdActivity$3 clickListener;

  ResetPayPwdActivity$3$1(ResetPayPwdActivity$3 clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void onFirstButtonClick()
  {
    Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:400-555-0100"));
    this.clickListener.activity.startActivity(localIntent);
  }

  @Override
  public void onSecondButtonClick()
  {
  }
}
