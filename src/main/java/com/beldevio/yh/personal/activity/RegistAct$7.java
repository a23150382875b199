/*
 * Watches the phone field. As soon as it holds text, it clears a phone error left by checkInput
 * and shows the clear button again.
 */
package com.beldevio.yh.personal.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.beldevio.yh.R;

class RegistAct$7 implements TextWatcher {
    final RegistAct activity;

    RegistAct$7(RegistAct activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The check reads phoneEdit directly rather than the editable argument. When the field
        // becomes empty nothing is reset, so the clear button stays visible until RegistAct$6 or
        // checkInput hides it.
        if (!TextUtils.isEmpty(this.activity.phoneEdit.getText().toString())) {
            this.activity.phoneError.setVisibility(8);
            this.activity.clearPhoneButton.setVisibility(0);
            // The underline goes back to the hint colour, undoing the error colour that checkInput
            // sets.
            this.activity.phoneLine.setBackgroundColor(this.activity.getResources().getColor(R.color.gray_hintColor));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
