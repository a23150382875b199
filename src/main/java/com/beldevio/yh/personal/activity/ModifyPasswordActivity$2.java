/*
 * Click handler for the modify-login-password row. It opens the first step of the modify flow and
 * passes the activity's mebType under the same meb_type key it was read from.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.view.View;

class ModifyPasswordActivity$2 implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordActivity$2(ModifyPasswordActivity modifyPasswordActivity) {
        this.activity = modifyPasswordActivity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.activity, ModifyPasswordFirstStepActivity.class);
        intent.putExtra("meb_type", this.activity.mebType);
        this.activity.startActivity(intent);
    }
}
