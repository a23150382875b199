/*
 * Toggles password visibility: each click flips passwordHidden and sets the matching icon and
 * input type on the password field, so the three always change together.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

class ResetPswAct$2
  implements View.OnClickListener
{
  final ResetPswAct activity;

  ResetPswAct$2(ResetPswAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The field starts hidden, so the first click reveals it.
    if (this.activity.passwordHidden)
    {
      this.activity.passwordToggle.setImageResource(2130838111);
      this.activity.passwordInput.setInputType(145);
      this.activity.passwordHidden = false;
      return;
    }
    this.activity.passwordToggle.setImageResource(2130838110);
    this.activity.passwordInput.setInputType(129);
    this.activity.passwordHidden = true;
  }
}
