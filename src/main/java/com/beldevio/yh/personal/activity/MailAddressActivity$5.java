/*
 * Handles a tap on a mail-address row. In select mode the tapped address is returned to the
 * calling screen and the activity closes. Otherwise the address opens in the editor.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.beldevio.yh.common.utils.DLog;

class MailAddressActivity$5 implements AdapterView.OnItemClickListener {
    final MailAddressActivity activity;

    MailAddressActivity$5(MailAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Edit mode and the selected address are stored on the activity before branching, so the
        // delete and editor handlers later see this row.
        this.activity.editMode = 1;
        this.activity.selectedAddress = this.activity.addressAdapter.getAddress(position);
        DLog.debug(this.activity.selectedAddress.provinceStr + "***********");
        if (this.activity.isSelectMode) {
            Intent intent = new Intent();
            // The caller reads the address back under "key_mail_address" and recognises it by
            // result code 10900.
            intent.putExtra("key_mail_address", this.activity.selectedAddress);
            this.activity.setResult(10900, intent);
            this.activity.finish();
        } else {
            // Mode 1 is used here, while the add button in MailAddressActivity$6 passes 0.
            this.activity.showAddressEditor(this.activity.editMode, this.activity.selectedAddress);
        }
    }
}
