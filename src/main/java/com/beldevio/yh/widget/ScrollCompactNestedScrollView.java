/*
 * NestedScrollView that takes a touch gesture away from its children as soon as a move runs
 * farther vertically than horizontally from where the touch started. The down event stores the
 * start point and pointer id, and each move compares its offset against that start point. Every
 * other case falls through to the normal NestedScrollView interception.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.beldevio.yh.common.utils.DLog;

public class ScrollCompactNestedScrollView extends NestedScrollView {

    public ScrollCompactNestedScrollView(Context context) {
        super(context);
    }

    public ScrollCompactNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollCompactNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set from pointer 0 on each ACTION_DOWN.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Start point of the current gesture, taken from the last ACTION_DOWN.
     */
    private float downX , downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        DLog.debug("action=" + action);
        switch (action){
            case MotionEvent.ACTION_DOWN:{
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final float x = MotionEventCompat.getX(ev, pointerIndex);
                final float y = MotionEventCompat.getY(ev, pointerIndex);

                // Remember where we started
                downX = x;
                downY = y;
                // Save the ID of this pointer
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final float x = MotionEventCompat.getX(ev, pointerIndex);
                final float y = MotionEventCompat.getY(ev, pointerIndex);
                // Calculate the distance moved
                float dx = x - downX;
                float dy = y - downY;
                // Intercept when the move is more vertical than horizontal
                if (Math.abs(dx) < Math.abs(dy)){
                    DLog.debug("aaaaaaaaaaaa");
                    return true;
                }

                break;
            }
        }
        // Down events and mostly horizontal moves still reach super, so NestedScrollView keeps its
        // own touch tracking and may intercept by its own rules.
        return super.onInterceptTouchEvent(ev);
    }
}
