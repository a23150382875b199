/*
 * Moves a header view, a footer view or both off and back on screen as an AbsListView scrolls, in
 * step with the scroll distance. onScroll compares the position from QuickReturnUtils.getScrollY
 * with the one saved on the previous call, shifts headerOffset and footerOffset by the difference
 * within their ranges, and applies them as translationY. When autoSnap is on and scrolling stops,
 * onScrollStateChanged animates a partly moved view to fully shown or fully hidden and updates the
 * offsets to match. The type chooses which views move; GOOGLE_PLUS has no case in either switch.
 */
package com.beldevio.yh.widget.quickReturn.listeners;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.beldevio.yh.utils.DensityUtil;
import com.beldevio.yh.widget.quickReturn.enums.QuickReturnType;
import com.beldevio.yh.widget.quickReturn.utils.QuickReturnUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickReturnListViewOnScrollListener implements OnScrollListener {

    /**
     * Scroll position from the previous onScroll call; starts at 0.
     */
    private int lastScrollY = 0;
    /**
     * Current header shift in pixels, kept between headerHeight and 0 as shown in onScroll.
     */
    private int headerOffset = 0;
    /**
     * Current footer shift, kept between -footerHeight and 0; the footer is translated by its
     * negation, so it moves down as this value falls.
     */
    private int footerOffset = 0;
    /**
     * Off by default; setAutoSnap turns on snapping when scrolling stops.
     */
    private boolean autoSnap = false;

    private Context context;
    private QuickReturnType type;
    private View headerView;
    private int headerHeight;
    private View footerView;
    private int footerHeight;
    /**
     * Moved only in the TWITTER case.
     */
    private View extraView;

    private List<OnScrollListener> scrollListeners = new ArrayList<>();

    public QuickReturnListViewOnScrollListener(Context context, QuickReturnType type, View headerView, int headerHeight, View footerView, int footerHeight, View extraView) {
        this.context = context;
        this.type = type;
        this.headerView = headerView;
        this.headerHeight = headerHeight;
        this.footerView = footerView;
        this.footerHeight = footerHeight;
        this.extraView = extraView;
    }

    public void setAutoSnap(boolean auto) {
        autoSnap = auto;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        for (OnScrollListener listener : scrollListeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        int currentScrollY = QuickReturnUtils.getScrollY(view);
        // Negative when the scroll position grew since the last call and positive when it shrank;
        // zero leaves every view untouched.
        int scrollDiff = lastScrollY - currentScrollY;

        if (scrollDiff != 0) {

            switch (type) {
                case HEADER:
                    if (scrollDiff < 0) {
                        // headerHeight is the lower bound here, and the snap thresholds below line
                        // up with that when it is negative. Example with headerHeight -100: offset
                        // 0 and scrollDiff -30 give -30, and a further -90 gives max(-120, -100) =
                        // -100.
                        headerOffset = Math.max(headerOffset + scrollDiff, headerHeight);
                    } else {
                        // On a positive diff the offset rises but never past 0, so -100 with a
                        // diff of 40 becomes -60.
                        headerOffset = Math.min(Math.max(headerOffset + scrollDiff, headerHeight), 0);
                    }
                    headerView.setTranslationY(headerOffset);
                    break;

                case FOOTER:
                    if (scrollDiff < 0) {
                        // Example with footerHeight 80: offset 0 and scrollDiff -30 give -30, so
                        // the footer is translated 30 down; further scrolling stops at -80.
                        footerOffset = Math.max(footerOffset + scrollDiff, -footerHeight);
                    } else {
                        footerOffset = Math.min(Math.max(footerOffset + scrollDiff, -footerHeight), 0);
                    }
                    footerView.setTranslationY(-footerOffset);
                    break;

                case BOTH:
                    if (scrollDiff < 0) {
                        headerOffset = Math.max(headerOffset + scrollDiff, headerHeight);
                        footerOffset = Math.max(footerOffset + scrollDiff, -footerHeight);
                    } else {
                        headerOffset = Math.min(Math.max(headerOffset + scrollDiff, headerHeight), 0);
                        footerOffset = Math.min(Math.max(footerOffset + scrollDiff, -footerHeight), 0);
                    }
                    headerView.setTranslationY(headerOffset);
                    footerView.setTranslationY(-footerOffset);
                    break;
                // Works like BOTH, except that a negative diff shifts the header only while
                // currentScrollY exceeds -headerHeight and the footer only while it exceeds
                // footerHeight, so neither moves out at small scroll positions.
                case TWITTER:
                    if (scrollDiff < 0) {
                        if (currentScrollY > -headerHeight) {
                            headerOffset = Math.max(headerOffset + scrollDiff, headerHeight);
                        }
                        if (currentScrollY > footerHeight) {
                            footerOffset = Math.max(footerOffset + scrollDiff, -footerHeight);
                        }
                    } else {
                        headerOffset = Math.min(Math.max(headerOffset + scrollDiff, headerHeight), 0);
                        footerOffset = Math.min(Math.max(footerOffset + scrollDiff, -footerHeight), 0);
                    }

                    headerView.setTranslationY(headerOffset);
                    footerView.setTranslationY(-footerOffset);
                    // Each nonzero scroll sets extraView to the same fixed upward translation, the
                    // value DensityUtil.dip2px returns for 90 on this context.
                    extraView.setTranslationY(-DensityUtil.dip2px(context, 90.0F));
                    break;
            }
        }
        // Saved on every call, even without movement, so the next diff is measured from here.
        lastScrollY = currentScrollY;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        for (OnScrollListener listener : scrollListeners) {
            listener.onScrollStateChanged(view, scrollState);
        }

        // once scrolling stops, move a partly shown header/footer fully in or out
        if (scrollState == SCROLL_STATE_IDLE && autoSnap) {
            // Thresholds sit at half of each range; with headerHeight -100 and footerHeight 80
            // they are 50 and 40.
            int headerSnapThreashold = -headerHeight / 2;
            int footerSnapThreashold = footerHeight / 2;
            switch (type) {
                case HEADER:
                    // A header moved less than half its range slides back to 0 over 100 ms, and
                    // one moved half or more but not fully slides to headerHeight. A fully shown
                    // or fully hidden header matches neither branch and stays as it is.
                    if ((-headerOffset) > 0 && (-headerOffset) < headerSnapThreashold) {
                        ObjectAnimator header = ObjectAnimator.ofFloat(headerView, "translationY", headerView.getTranslationY(), 0);
                        header.setDuration(100);
                        header.start();
                        // The offset takes the target value at once rather than when the animation
                        // ends, so the next onScroll continues from the snapped value.
                        headerOffset = 0;
                    } else if ((-headerOffset) < -headerHeight && (-headerOffset) >= headerSnapThreashold) {
                        ObjectAnimator header = ObjectAnimator.ofFloat(headerView, "translationY", headerView.getTranslationY(), headerHeight);
                        header.setDuration(100);
                        header.start();
                        headerOffset = headerHeight;
                    }
                    break;
                case FOOTER:
                    // The footer follows the same rule: with footerHeight 80, an offset of -30
                    // animates back to 0, and an offset of -50 animates to a translation of 80
                    // with the offset set to -80.
                    if ((-footerOffset) > 0 && (-footerOffset) < footerSnapThreashold) {
                        ObjectAnimator footer = ObjectAnimator.ofFloat(footerView, "translationY", footerView.getTranslationY(), 0);
                        footer.setDuration(100);
                        footer.start();
                        footerOffset = 0;
                    } else if ((-footerOffset) < footerHeight && (-footerOffset) >= footerSnapThreashold) {
                        ObjectAnimator footer = ObjectAnimator.ofFloat(footerView, "translationY", footerView.getTranslationY(), footerHeight);
                        footer.setDuration(100);
                        footer.start();
                        footerOffset = -footerHeight;
                    }
                    break;

                // BOTH and TWITTER apply the header rule and the footer rule independently, each
                // as in the single cases above.
                case BOTH:
                    if ((-headerOffset) > 0 && (-headerOffset) < headerSnapThreashold) {
                        ObjectAnimator header = ObjectAnimator.ofFloat(headerView, "translationY", headerView.getTranslationY(), 0);
                        header.setDuration(100);
                        header.start();
                        headerOffset = 0;
                    } else if ((-headerOffset) < -headerHeight && (-headerOffset) >= headerSnapThreashold) {
                        ObjectAnimator header = ObjectAnimator.ofFloat(headerView, "translationY", headerView.getTranslationY(), headerHeight);
                        header.setDuration(100);
                        header.start();
                        headerOffset = headerHeight;
                    }
                    if ((-footerOffset) > 0 && (-footerOffset) < footerSnapThreashold) {
                        ObjectAnimator footer = ObjectAnimator.ofFloat(footerView, "translationY", footerView.getTranslationY(), 0);
                        footer.setDuration(100);
                        footer.start();
                        footerOffset = 0;
                    } else if ((-footerOffset) < footerHeight && (-footerOffset) >= footerSnapThreashold) {
                        ObjectAnimator footer = ObjectAnimator.ofFloat(footerView, "translationY", footerView.getTranslationY(), footerHeight);
                        footer.setDuration(100);
                        footer.start();
                        footerOffset = -footerHeight;
                    }
                    break;

                case TWITTER:
                    if ((-headerOffset) > 0 && (-headerOffset) < headerSnapThreashold) {
                        ObjectAnimator header = ObjectAnimator.ofFloat(headerView, "translationY", headerView.getTranslationY(), 0);
                        header.setDuration(100);
                        header.start();
                        headerOffset = 0;
                    } else if ((-headerOffset) < -headerHeight && (-headerOffset) >= headerSnapThreashold) {
                        ObjectAnimator header = ObjectAnimator.ofFloat(headerView, "translationY", headerView.getTranslationY(), headerHeight);
                        header.setDuration(100);
                        header.start();
                        headerOffset = headerHeight;
                    }
                    if ((-footerOffset) > 0 && (-footerOffset) < footerSnapThreashold) {
                        ObjectAnimator footer = ObjectAnimator.ofFloat(footerView, "translationY", footerView.getTranslationY(), 0);
                        footer.setDuration(100);
                        footer.start();
                        footerOffset = 0;
                    } else if ((-footerOffset) < footerHeight && (-footerOffset) >= footerSnapThreashold) {
                        ObjectAnimator footer = ObjectAnimator.ofFloat(footerView, "translationY", footerView.getTranslationY(), footerHeight);
                        footer.setDuration(100);
                        footer.start();
                        footerOffset = -footerHeight;
                    }
                    break;
            }
        }
    }


}
