/*
 * A ScrollView whose three constructors each pass their arguments straight to ScrollView, plus a
 * nested listener interface whose one method takes the scrolled view and its new and old x and y
 * offsets.
 */
package com.beldevio.yh.widget.quickReturn.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose OnScrollChangedListener the quick-return listeners implement.
 */
public class NotifyingScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView view, int x, int y, int oldX, int oldY);
    }

    public NotifyingScrollView(Context context) {
        super(context);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
