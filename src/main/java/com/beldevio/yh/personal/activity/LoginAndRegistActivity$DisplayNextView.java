/*
 * Animation listener that acts only when the first half of a flip ends. At that point it posts a
 * SwapViews task to the activity's container. That task swaps the fragment and runs the return
 * rotation on a later pass of the UI message queue.
 */
package com.beldevio.yh.personal.activity;

import android.app.Fragment;
import android.view.animation.Animation;

final class LoginAndRegistActivity$DisplayNextView implements Animation.AnimationListener {
    final LoginAndRegistActivity activity;
    private final boolean forward;
    private final Fragment nextFragment;

    LoginAndRegistActivity$DisplayNextView(final LoginAndRegistActivity loginAndRegistActivity,
            final boolean forward, final Fragment nextFragment) {
        this.activity = loginAndRegistActivity;
        this.forward = forward;
        this.nextFragment = nextFragment;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Posting defers the swap until after this end callback returns, so the next animation is
        // not started from inside the old one's callback.
        this.activity.container.post(new LoginAndRegistActivity$SwapViews(this.activity, this.forward, this.nextFragment));
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
