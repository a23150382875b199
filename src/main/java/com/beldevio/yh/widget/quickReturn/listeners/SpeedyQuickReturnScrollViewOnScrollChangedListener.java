/*
 * Shows a header and/or footer with a slide-in animation when a ScrollView scrolls up and hides it
 * with a slide-out when it scrolls down. It reacts only to the direction of each change, not its
 * size. Visibility is checked first, so each animation starts once per direction change. The views
 * are used as given and must exist for the chosen type.
 */
package com.beldevio.yh.widget.quickReturn.listeners;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;

import com.beldevio.yh.R;
import com.beldevio.yh.widget.quickReturn.enums.QuickReturnType;
import com.beldevio.yh.widget.quickReturn.views.NotifyingScrollView;

public class SpeedyQuickReturnScrollViewOnScrollChangedListener implements NotifyingScrollView.OnScrollChangedListener {

    /**
     * Fixed after construction; this class has no setters to replace them.
     */
    private Animation headerHideAnimation;
    private Animation headerShowAnimation;

    private Animation footerShowAnimation;
    private Animation footerHideAnimation;

    private QuickReturnType type;
    private View header;
    private View footer;
    /**
     * Kept only to load the animations.
     */
    private Context context;

    public SpeedyQuickReturnScrollViewOnScrollChangedListener(Context context,
                                                              QuickReturnType type, View header, View footer) {
        this.context = context;
        this.type = type;

        headerHideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anticipate_slide_header_up);
        headerShowAnimation = AnimationUtils.loadAnimation(this.context, R.anim.overshoot_slide_header_down);
        footerShowAnimation = AnimationUtils.loadAnimation(this.context, R.anim.overshoot_slide_footer_up);
        footerHideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anticipate_slide_footer_down);

        this.header = header;
        this.footer = footer;
    }

    @Override
    public void onScrollChanged(ScrollView view, int x, int y, int oldX, int oldY) {
        // A smaller y means the content scrolled toward the top, which reveals the views. An equal
        // y, as in a horizontal-only change, does nothing.
        if (y < oldY) {
            // Only HEADER, FOOTER and BOTH are handled, so any other type, such as GOOGLE_PLUS,
            // leaves the views unchanged.
            switch (type) {
                case HEADER:
                    // Testing for GONE keeps repeated upward events from restarting the animation
                    // while it plays.
                    if (header.getVisibility() == View.GONE) {
                        header.setVisibility(View.VISIBLE);
                        header.startAnimation(headerShowAnimation);
                    }
                    break;
                case FOOTER:
                    if (footer.getVisibility() == View.GONE) {
                        footer.setVisibility(View.VISIBLE);
                        footer.startAnimation(footerShowAnimation);
                    }
                    break;
                case BOTH:
                    if (header.getVisibility() == View.GONE) {
                        header.setVisibility(View.VISIBLE);
                        header.startAnimation(headerShowAnimation);
                    }
                    if (footer.getVisibility() == View.GONE) {
                        footer.setVisibility(View.VISIBLE);
                        footer.startAnimation(footerShowAnimation);
                    }
                    break;
            }
        } else if (y > oldY) {
            switch (type) {
                case HEADER:
                    // The view is marked GONE before its hide animation starts, so later downward
                    // events skip it at once.
                    if (header.getVisibility() == View.VISIBLE) {
                        header.setVisibility(View.GONE);
                        header.startAnimation(headerHideAnimation);
                    }
                    break;
                case FOOTER:
                    if (footer.getVisibility() == View.VISIBLE) {
                        footer.setVisibility(View.GONE);
                        footer.startAnimation(footerHideAnimation);
                    }
                    break;
                case BOTH:
                    if (header.getVisibility() == View.VISIBLE) {
                        header.setVisibility(View.GONE);
                        header.startAnimation(headerHideAnimation);
                    }
                    if (footer.getVisibility() == View.VISIBLE) {
                        footer.setVisibility(View.GONE);
                        footer.startAnimation(footerHideAnimation);
                    }
                    break;
            }
        }
    }
}
