/*
 * Back button handler for the registration screen; it closes RegistAct and returns to the previous
 * screen.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;

class RegistAct$1 implements View.OnClickListener {
    final RegistAct activity;

    RegistAct$1(RegistAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
