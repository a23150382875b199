/*
 * Watches the password field. As soon as it holds text, it clears a password error left by
 * checkInput and shows the visibility toggle again.
 */
package com.beldevio.yh.personal.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.beldevio.yh.R;

class RegistAct$8 implements TextWatcher {
    final RegistAct activity;

    RegistAct$8(RegistAct activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Emptying the field does not hide the toggle or reset anything; only checkInput hides the
        // toggle, when it finds the password empty.
        if (!TextUtils.isEmpty(this.activity.passwordEdit.getText().toString())) {
            this.activity.passwordError.setVisibility(8);
            this.activity.passwordToggle.setVisibility(0);
            this.activity.passwordLine.setBackgroundColor(this.activity.getResources().getColor(R.color.gray_hintColor));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
