/*
 * Hides a header and footer with slide animations when a list scrolls down and shows them when it
 * scrolls up, forwarding every scroll event to other registered listeners. Each onScroll compares
 * the position from QuickReturnUtils.getScrollY with the one stored on the previous call. Views
 * change only when their visibility must change, so each animation starts once per direction
 * change rather than on every event. GOOGLE_PLUS mode works on lists of views. It shows or hides
 * each footer view only when a single event's scroll distance passes that view's own threshold.
 */
package com.beldevio.yh.widget.quickReturn.listeners;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.beldevio.yh.R;
import com.beldevio.yh.widget.quickReturn.enums.QuickReturnType;
import com.beldevio.yh.widget.quickReturn.utils.QuickReturnUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeedyQuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {

    /**
     * Position from the previous onScroll. It starts at 0, so the first event's delta is measured
     * from the top.
     */
    private int lastScrollY = 0;

    private Animation headerHideAnimation;
    private Animation headerShowAnimation;

    private Animation footerShowAnimation;
    private Animation footerHideAnimation;

    /**
     * These listeners receive each event before the header and footer are updated.
     */
    private List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

    private QuickReturnType type;
    private View header;
    private View footer;

    /**
     * Set only by the second constructor and used only in GOOGLE_PLUS mode. header and footer are
     * set only by the first constructor, and the HEADER, FOOTER and BOTH cases use them.
     */
    private ArrayList<View> headerViews;
    private ArrayList<View> footerViews;

    private Context context;

    public SpeedyQuickReturnListViewOnScrollListener(Context context, QuickReturnType type,
                                                     View header, View footer) {
        this.context = context;
        this.type = type;

        // Loaded once here. The same Animation objects are started on every view they apply to,
        // and the setters below replace them.
        headerHideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anticipate_slide_header_up);
        headerShowAnimation = AnimationUtils.loadAnimation(this.context, R.anim.overshoot_slide_header_down);
        footerShowAnimation = AnimationUtils.loadAnimation(this.context, R.anim.overshoot_slide_footer_up);
        footerHideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anticipate_slide_footer_down);

        this.header = header;
        this.footer = footer;
    }

    public SpeedyQuickReturnListViewOnScrollListener(Context context, QuickReturnType type,
                                                     ArrayList<View> headerViews, ArrayList<View> footerViews) {
        this.context = context;
        this.type = type;
        this.headerViews = headerViews;
        this.footerViews = footerViews;

        headerHideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anticipate_slide_header_up);
        headerShowAnimation = AnimationUtils.loadAnimation(this.context, R.anim.overshoot_slide_header_down);
        footerShowAnimation = AnimationUtils.loadAnimation(this.context, R.anim.overshoot_slide_footer_up);
        footerHideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anticipate_slide_footer_down);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (OnScrollListener scrollList : scrollListeners) {
            scrollList.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        for (OnScrollListener scrollList : scrollListeners) {
            scrollList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        int currentScrollY = QuickReturnUtils.getScrollY(view);
        // Positive when the list moved up since the last event, negative when it moved down. Zero
        // changes nothing, but lastScrollY is still updated.
        int scrollDelta = lastScrollY - currentScrollY;

        if (scrollDelta > 0) {
            switch (type) {
                case HEADER:
                    // Checking for GONE first keeps repeated upward events from restarting the
                    // show animation.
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
                case GOOGLE_PLUS:
                    // Header views have no threshold and toggle on any movement.
                    if (headerViews != null) {
                        for (View headerView : headerViews) {
                            if (headerView.getVisibility() == View.GONE) {
                                headerView.setVisibility(View.VISIBLE);
                                headerView.startAnimation(headerShowAnimation);
                            }
                        }
                    }
                    if (footerViews != null) {
                        for (View footerView : footerViews) {
                            // Each footer view must carry an Integer tag under
                            // scroll_threshold_key, since it is unboxed here and a missing tag
                            // would throw. With a threshold of 20, one event moving 25 pixels up
                            // shows the view and one moving 10 does not.
                            if (scrollDelta > (Integer) footerView.getTag(R.id.scroll_threshold_key)) {
                                if (footerView.getVisibility() == View.GONE) {
                                    footerView.setVisibility(View.VISIBLE);
                                    footerView.startAnimation(footerShowAnimation);
                                }
                            }
                        }
                    }
                    break;
            }
        } else if (scrollDelta < 0) {
            switch (type) {
                case HEADER:
                    // Hides only a visible header, so the hide animation runs once per run of
                    // downward events.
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
                case GOOGLE_PLUS:
                    if (headerViews != null) {
                        for (View headerView : headerViews) {
                            if (headerView.getVisibility() == View.VISIBLE) {
                                headerView.setVisibility(View.GONE);
                                headerView.startAnimation(headerHideAnimation);
                            }
                        }
                    }
                    if (footerViews != null) {
                        for (View footerView : footerViews) {
                            // The threshold is negated for downward movement: with 20, the delta
                            // must fall below -20 to hide the view.
                            if (scrollDelta < -(Integer) footerView.getTag(R.id.scroll_threshold_key)) {
                                if (footerView.getVisibility() == View.VISIBLE) {
                                    footerView.setVisibility(View.GONE);
                                    footerView.startAnimation(footerHideAnimation);
                                }
                            }
                        }
                    }
                    break;
            }
        }

        // Stored after every call, so each delta covers one event only. Slow scrolling made of
        // small steps may never pass a footer threshold.
        lastScrollY = currentScrollY;
    }

    /**
     * Added listeners are called in insertion order before this class reacts; there is no way to
     * remove one.
     */
    public void addOnScrollListener(OnScrollListener l) {
        this.scrollListeners.add(l);
    }

    /**
     * Replaces the animation loaded in the constructor; used from the next hide onward.
     */
    public void setHeaderHideAnimation(Animation headerHideAnimation) {
        this.headerHideAnimation = headerHideAnimation;
    }

    public void setHeaderShowAnimation(Animation headerShowAnimation) {
        this.headerShowAnimation = headerShowAnimation;
    }

    public void setFooterShowAnimation(Animation footerShowAnimation) {
        this.footerShowAnimation = footerShowAnimation;
    }

    public void setFooterHideAnimation(Animation footerHideAnimation) {
        this.footerHideAnimation = footerHideAnimation;
    }

}
