/*
 * Confirms deletion from the delete dialog, removing the currently selected address and closing
 * the dialog.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

class MailAddressActivity$8
  implements View.OnClickListener
{
  final MailAddressActivity activity;

  MailAddressActivity$8(MailAddressActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The id comes from selectedAddress, which MailAddressActivity$5 sets when a row is tapped.
    this.activity.deleteAddress(this.activity.selectedAddress.id);
    this.activity.deleteDialog.dismiss();
  }
}
