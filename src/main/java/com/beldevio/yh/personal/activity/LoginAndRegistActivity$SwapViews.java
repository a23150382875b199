/*
 * Runnable that finishes a flip. It replaces the container's fragment with the given one, then
 * rotates the container from ±90 degrees back to 0 around its centre. It overwrites the activity's
 * shared fragmentManager and fragmentTransaction fields, which showFragment also writes.
 */
package com.beldevio.yh.personal.activity;

import android.app.Fragment;
import android.view.animation.DecelerateInterpolator;

import com.beldevio.yh.R;
import com.beldevio.yh.personal.Util_Rotate3DAnimation;

final class LoginAndRegistActivity$SwapViews implements Runnable {
    final LoginAndRegistActivity activity;
    private final boolean forward;
    private final Fragment fragment;

    public LoginAndRegistActivity$SwapViews(final LoginAndRegistActivity loginAndRegistActivity,
            final boolean forward, final Fragment fragment) {
        this.activity = loginAndRegistActivity;
        this.forward = forward;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The pivot is read when this runs, so a 1080×1920 container gives a centre of (540, 960).
        final float centerX = this.activity.container.getWidth() / 2.0f;
        final float centerY = this.activity.container.getHeight() / 2.0f;
        final Util_Rotate3DAnimation rotate3DAnimation;
        this.activity.fragmentManager = this.activity.getFragmentManager();
        this.activity.fragmentTransaction = this.activity.fragmentManager.beginTransaction();
        this.activity.fragmentTransaction.replace(R.id.fl_container, this.fragment);
        // Forward starts at -90 and backward at +90, so the new fragment swings in from the side
        // that matches the direction of the first half. Both end flat at 0 degrees.
        if (this.forward) {
            rotate3DAnimation = new Util_Rotate3DAnimation(-90.0f, 0.0f, centerX, centerY, 310.0f, false);
        } else {
            rotate3DAnimation = new Util_Rotate3DAnimation(90.0f, 0.0f, centerX, centerY, 310.0f, false);
        }
        // The transaction is committed before the rotation starts on the container, so the swap is
        // queued before the return half begins.
        this.activity.fragmentTransaction.commit();
        rotate3DAnimation.setDuration(500);
        // Fill-after keeps the final 0-degree state once the 500 ms decelerating rotation ends.
        rotate3DAnimation.setFillAfter(true);
        rotate3DAnimation.setInterpolator(new DecelerateInterpolator());
        this.activity.container.startAnimation(rotate3DAnimation);
    }
}
