/*
 * Draws a header view over the top of the list for the section at the top. setPinnedHeaderView
 * stores the view. onMeasure and onLayout size it and lay it out by hand, since it is never added
 * as a child. configureHeaderView asks the adapter for the state of a position, moves the header
 * up and fades it when the next section pushes it, and sets headerVisible. dispatchDraw then draws
 * it after the rows. A header shows only when the adapter implements PinnedHeaderAdapter and a
 * header view has been set.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws the header of the section at the top over the list. The adapter tells the
 * header state of a position and fills the header; its scroll callback calls configureHeaderView.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /** 0: no header, 1: header at the top, 2: header pushed up by the next section. */
        int getPinnedHeaderState(int position);

        /**
         * alpha runs from 0 to 255: 255 while the header sits at the top, and lower as the next
         * section pushes it up.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int PINNED_HEADER_GONE = 0;
    private static final int PINNED_HEADER_VISIBLE = 1;
    private static final int PINNED_HEADER_PUSHED_UP = 2;

    private PinnedHeaderAdapter headerAdapter;
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            // Setting a null view leaves the fading edge length as it was before.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves headerAdapter null, so configureHeaderView returns at once and
        // the header state is no longer updated.
        headerAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is measured with the list's own specs, so its width follows the list's
            // width.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Each layout pass puts the header back at the top, then lets configureHeaderView move
            // it for the current first visible row.
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Places and fills the pinned header for the first visible position.
     */
    public void configureHeaderView(int position) {
        if (headerView == null || headerAdapter == null) {
            return;
        }
        switch (headerAdapter.getPinnedHeaderState(position)) {
            case PINNED_HEADER_VISIBLE:
                headerAdapter.configurePinnedHeader(headerView, position, 255);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // With no rows on screen, bottom equals headerHeight, so the header is neither
                // moved nor faded.
                int bottom = firstView == null ? headerHeight : firstView.getBottom();
                int y = 0;
                int alpha = 255;
                if (bottom < headerHeight) {
                    y = bottom - headerHeight;
                    // Example: with headerHeight 40 and a first row ending at 30, y is -10 and
                    // alpha is 255 * 30 / 40 = 191.
                    alpha = 255 * (headerHeight + y) / headerHeight;
                }
                headerAdapter.configurePinnedHeader(headerView, position, alpha);
                // The header is laid out again only when its offset changes.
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
        // Invalidating makes dispatchDraw run again with the new state.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawing after super puts the header on top of the rows.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
