/*
 * Click handler used when no pay password exists yet. It opens SetPayPwdQuestionAct with no
 * extras, unlike the modify handler, which passes mebType.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.view.View;

class ModifyPasswordActivity$5$2 implements View.OnClickListener {
    final ModifyPasswordActivity$5 handler;

    ModifyPasswordActivity$5$2(ModifyPasswordActivity$5 handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.handler.activity, SetPayPwdQuestionAct.class);
        this.handler.activity.startActivity(intent);
    }
}
