/*
 * Opens the BeldevioProvision screen when the provision link is tapped. The registration screen
 * stays open underneath.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.view.View;

import com.beldevio.yh.travel.BeldevioProvision;

class RegistAct$4 implements View.OnClickListener {
    final RegistAct activity;

    RegistAct$4(RegistAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, BeldevioProvision.class);
        this.activity.startActivity(intent);
    }
}
