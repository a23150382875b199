/*
 * Opens AdministrativeAreaActivity so the user can pick a region for the address being edited.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.view.View;

class MailAddressActivity$9
  implements View.OnClickListener
{
  final MailAddressActivity activity;

  MailAddressActivity$9(MailAddressActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, AdministrativeAreaActivity.class);
    intent.setFlags(67108864);
    // Request code 1001 lets the activity's result handling recognise the region picker's reply.
    this.activity.startActivityForResult(intent, 1001);
  }
}
