package com.beldevio.yh.personal.activity;

import android.view.View;

import com.beldevio.yh.R;

/**
 * Switches the password field between visible and masked input.
 */
class RegistAct$5 implements View.OnClickListener {
    final RegistAct activity;

    RegistAct$5(RegistAct activity) {
        this.activity = activity;
    }

    // Toggles the password field between visible and hidden input
    @Override
    public void onClick(View view) {
        if (this.activity.passwordHidden) {
            // 145 is the text class (1) with the visible-password variation (0x90).
            this.activity.passwordEdit.setInputType(145);
            this.activity.passwordToggle.setImageResource(R.drawable.ischecked);
            this.activity.passwordHidden = false;

        } else {

            // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (1 + 128), which masks the
            // characters.
            this.activity.passwordEdit.setInputType(129);
            this.activity.passwordToggle.setImageResource(R.drawable.icon_unvisible);
            // passwordHidden must stay in step with the input type or the next tap inverts
            // wrongly.
            this.activity.passwordHidden = true;
        }
    }
}
