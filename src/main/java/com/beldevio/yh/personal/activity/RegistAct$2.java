/*
 * Links the agreement checkbox to the next-step button. The button is clickable only while the box
 * is checked, so registration cannot continue until the agreement is accepted.
 */
package com.beldevio.yh.personal.activity;

import android.widget.CompoundButton;

class RegistAct$2 implements CompoundButton.OnCheckedChangeListener {
    final RegistAct activity;

    RegistAct$2(RegistAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only clickability changes here; the button's look stays the same.
        if (isChecked) {
            this.activity.nextButton.setClickable(true);
        } else {
            this.activity.nextButton.setClickable(false);
        }
    }
}
