/*
 * Click handler used when a pay password already exists. It opens ModifyPayPwdAct in modify mode
 * and passes mebType, reaching the activity through the outer response handler.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.view.View;

class ModifyPasswordActivity$5$1 implements View.OnClickListener {
    final ModifyPasswordActivity$5 handler;

    ModifyPasswordActivity$5$1(ModifyPasswordActivity$5 handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.handler.activity, ModifyPayPwdAct.class);
        intent.putExtra("key_pay_pwd_type", "modify_pay_pwd");
        intent.putExtra("meb_type", this.handler.activity.mebType);
        this.handler.activity.startActivity(intent);
    }
}
