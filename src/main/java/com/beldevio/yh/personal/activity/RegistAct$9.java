/*
 * Link from registration to the login screen.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.view.View;

class RegistAct$9 implements View.OnClickListener {
    final RegistAct activity;

    RegistAct$9(RegistAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, LoginAndRegistActivity.class);
        this.activity.startActivity(intent);
        // RegistAct is closed after starting the login screen, so Back from login does not return
        // here.
        this.activity.finish();
    }
}
