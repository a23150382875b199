/*
 * Frame layout that keeps the latest system window insets and applies them again to itself each
 * time a child is added, so children added after the first inset pass are fitted too. Returning
 * false from fitSystemWindows leaves the insets unconsumed, so they keep flowing to other views.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FitsSystemWindowsFrameLayout extends FrameLayout {

    /**
     * Last insets received; it stays empty until the first fitSystemWindows call.
     */
    private Rect systemInsets = new Rect();
    /**
     * Scratch copy handed to the superclass, so systemInsets keeps its stored values whatever the
     * superclass does with the rectangle.
     */
    private Rect childInsets = new Rect();

    public FitsSystemWindowsFrameLayout(Context context) {
        super(context);
    }

    public FitsSystemWindowsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitsSystemWindowsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        systemInsets.set(insets);
        super.fitSystemWindows(insets);
        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // re-apply the last system insets on a copy so the new child gets fitted too
        childInsets.set(systemInsets);
        super.fitSystemWindows(childInsets);
    }
}
