/*
 * Click handler for the find-pay-password row, which opens ResetPayPwdActivity with the current
 * mebType. It is attached for every login type, but the row is hidden unless a pay password is
 * set.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.view.View;

class ModifyPasswordActivity$4 implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordActivity$4(ModifyPasswordActivity modifyPasswordActivity) {
        this.activity = modifyPasswordActivity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.activity, ResetPayPwdActivity.class);
        intent.putExtra("meb_type", this.activity.mebType);
        this.activity.startActivity(intent);
    }
}
