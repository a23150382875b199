/*
 * Next-step handler. It runs the activity's input check and, only if that passes, starts
 * VerificationCodeAct with the entered phone number and password.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class RegistAct$3 implements View.OnClickListener {
    final RegistAct activity;

    RegistAct$3(RegistAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // checkInput must run first, because it copies the field text into phoneNumber and
        // password, which are read below.
        if (this.activity.checkInput()) {
            // Both error labels are hidden before the screen is left, so none remain when the user
            // comes back.
            this.activity.phoneError.setVisibility(8);
            this.activity.passwordError.setVisibility(8);
            Intent intent = new Intent(this.activity, VerificationCodeAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", this.activity.phoneNumber);
            bundle.putString("password", this.activity.password);
            // The values travel inside a nested Bundle stored under the key "bundle", not as
            // direct intent extras.
            intent.putExtra("bundle", bundle);
            this.activity.startActivity(intent);
        }
    }
}
