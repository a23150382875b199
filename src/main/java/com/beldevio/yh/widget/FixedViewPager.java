/*
 * A `ViewPager` whose touch handling catches any `IllegalArgumentException` thrown by the parent
 * class. It logs the stack trace through `DLog` instead of letting the exception propagate.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.beldevio.yh.common.utils.DLog;

public class FixedViewPager extends ViewPager {
    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            DLog.error(Log.getStackTraceString(e));
            // Returning false means the pager neither intercepts this event nor consumes it.
            return false;
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            DLog.error(Log.getStackTraceString(e));
            // Same as interception: the event is reported as not handled after logging.
            return false;
        }
    }
}
