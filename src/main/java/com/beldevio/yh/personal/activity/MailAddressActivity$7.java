/*
 * Forwards a click to the activity's saveAddress, so all saving logic stays in
 * MailAddressActivity.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

class MailAddressActivity$7
  implements View.OnClickListener
{
  final MailAddressActivity activity;

  MailAddressActivity$7(MailAddressActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.saveAddress();
  }
}
