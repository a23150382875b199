/*
 * Keeps one caller-supplied header view outside the list's child rows, lays it out at the top, and
 * draws it after the rows. On every layout and every scroll, configureHeaderView maps the first
 * visible position to a group and child, asks the HeaderAdapter which state applies, and places
 * and fades the header to match. The constructors register this class as the list's own scroll
 * listener, while setOnScrollListener only stores the caller's listener, which this class then
 * forwards to. A press on the shown header is intercepted, and its release becomes a click on that
 * group's row.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that draws the header of the group at the top over the list while its
 * children scroll by. Tapping the pinned header counts as a tap on that group's row.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Must be implemented by the adapter passed to setAdapter; otherwise the header is never
     * shown.
     */
    public interface HeaderAdapter {
        /** 0: no header, 1: header at the top, 2: header pushed up by the next group. */
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * alpha runs from 0 to 255; the fully pinned state always passes 255.
         */
        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * Called only in the pushed-up state, with the alpha computed for that frame.
         */
        void setHeaderAlpha(int groupPosition, int alpha);

        int getHeaderAlpha(int groupPosition);
    }

    private static final int PINNED_HEADER_GONE = 0;
    private static final int PINNED_HEADER_VISIBLE = 1;
    private static final int PINNED_HEADER_PUSHED_UP = 2;

    private HeaderAdapter headerAdapter;
    private View headerView;
    /**
     * Set by configureHeaderView; it controls both drawing the header and intercepting presses on
     * it.
     */
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private OnScrollListener scrollListener;
    /**
     * True from an intercepted press until the matching up or cancel event; every event in between
     * is consumed here.
     */
    private boolean headerTouched;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // Calls super because the overridden setOnScrollListener only stores the caller's
        // listener; this keeps the list reporting scrolls to this class.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        // The header is measured in onMeasure and placed in onLayout, so a new header needs a
        // fresh layout pass.
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement HeaderAdapter leaves this null, which keeps the
        // header hidden.
        headerAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured with the list's own specs, so the header can take up to the list's width.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            // Re-evaluated after each layout, so the header follows changes such as a group
            // expanding or collapsing.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void configureHeaderView(int firstVisiblePosition) {
        if (headerView == null || headerAdapter == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0) {
            headerVisible = false;
            return;
        }
        // Converts the first visible flat position to a packed group/child pair; a negative group
        // means the position belongs to no group.
        long packed = getExpandableListPosition(firstVisiblePosition);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        if (group < 0) {
            headerVisible = false;
            return;
        }
        switch (headerAdapter.getHeaderState(group, child)) {
            case PINNED_HEADER_VISIBLE:
                headerAdapter.configureHeader(headerView, group, child, 255);
                // The header is only re-placed if an earlier pushed-up state moved it away from
                // the top.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // With no first child, bottom equals the header height, which gives the same
                // result as no push.
                int bottom = firstView == null ? headerHeight : firstView.getBottom();
                int y = 0;
                int alpha = 255;
                if (bottom < headerHeight) {
                    // For example, with headerHeight 60 and a first row whose bottom is at 40: y =
                    // -20 and alpha = 255 * 40 / 60 = 170. The multiplication comes before the
                    // division so integer arithmetic loses little, and alpha reaches 0 as bottom
                    // reaches 0.
                    y = bottom - headerHeight;
                    alpha = 255 * (headerHeight + y) / headerHeight;
                }
                headerAdapter.configureHeader(headerView, group, child, alpha);
                headerAdapter.setHeaderAlpha(group, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            case PINNED_HEADER_GONE:
            default:
                headerVisible = false;
                break;
        }
        // Redraws so that dispatchDraw paints the header in its new state.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows, so the header covers whatever row lies under it.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Compares against the header's bottom because a pushed-up header can have a negative top.
        if (headerVisible && ev.getAction() == MotionEvent.ACTION_DOWN
                && ev.getY() <= headerView.getBottom()) {
            headerTouched = true;
            // Returning true sends this and every later event of the gesture to onTouchEvent
            // instead of the rows.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerTouched) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                headerTouched = false;
                // The group is looked up again when the finger is released, from the first visible
                // position at that moment.
                int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
                if (group >= 0) {
                    // Handled as a click on the group row, so a group click listener sees it.
                    int flat = getFlatListPosition(getPackedPositionForGroup(group));
                    // The child index is relative to the first visible position, because
                    // getChildAt counts only the rows currently on screen.
                    performItemClick(getChildAt(flat - getFirstVisiblePosition()), flat, getItemIdAtPosition(flat));
                }
            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                headerTouched = false;
            }
            // Move events during a header press are consumed too, so the list does not scroll
            // under the finger.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is updated before the caller's listener hears about the scroll.
        configureHeaderView(firstVisibleItem);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
