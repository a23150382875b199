package com.beldevio.yh.widget.quickReturn.utils;

import android.view.View;
import android.widget.AbsListView;

/**
 * Helpers for the quick-return scroll listeners.
 */
public class QuickReturnUtils {

    /**
     * Vertical scroll offset of a list in pixels, counted from the top of its first row. Rows are
     * taken to be as high as the first visible one.
     */
    public static int getScrollY(AbsListView listView) {
        View first = listView.getChildAt(0);
        if (first == null) {
            return 0;
        }
        return listView.getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }
}
