/*
 * Clear button for the phone field. It empties the text and resets the field's error state and
 * underline to normal.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

import com.beldevio.yh.R;

class RegistAct$6 implements View.OnClickListener {
    final RegistAct activity;

    RegistAct$6(RegistAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Setting empty text fires RegistAct$7, which does nothing for empty text, so the hiding
        // below is still needed.
        this.activity.phoneEdit.setText("");
        this.activity.clearPhoneButton.setVisibility(8);
        this.activity.phoneError.setVisibility(8);
        this.activity.phoneLine.setBackgroundColor(this.activity.getResources().getColor(R.color.gray_hintColor));
    }
}
