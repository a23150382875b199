/*
 * Back-navigation click listener that finishes the owning activity.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

class ModifyPasswordActivity$1 implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordActivity$1(ModifyPasswordActivity modifyPasswordActivity) {
        this.activity = modifyPasswordActivity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
