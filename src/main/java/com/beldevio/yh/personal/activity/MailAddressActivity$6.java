/*
 * Opens the address editor in mode 0, the mode the add button uses, unlike the row tap in
 * MailAddressActivity$5.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

class MailAddressActivity$6
  implements View.OnClickListener
{
  final MailAddressActivity activity;

  MailAddressActivity$6(MailAddressActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.editMode = 0;
    // selectedAddress is passed unchanged and may still hold the last tapped row.
    this.activity.showAddressEditor(this.activity.editMode, this.activity.selectedAddress);
  }
}
