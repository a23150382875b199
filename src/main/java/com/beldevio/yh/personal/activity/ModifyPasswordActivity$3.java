/*
 * Click handler for the find-login-password row. It opens the retrieve-password first step with
 * mebType and a flag extra of 1, and the receiving activity decides what that flag means.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.view.View;

class ModifyPasswordActivity$3 implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordActivity$3(ModifyPasswordActivity modifyPasswordActivity) {
        this.activity = modifyPasswordActivity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.activity, RetrievePasswordFirstStepActivity.class);
        intent.putExtra("meb_type", this.activity.mebType);
        intent.putExtra("flag", 1);
        this.activity.startActivity(intent);
    }
}
