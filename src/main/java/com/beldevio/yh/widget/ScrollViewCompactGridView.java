package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView 高度, 自定义
 */
public class ScrollViewCompactGridView extends GridView {
    /**
     * Meant for nesting inside a scrolling parent. An AT_MOST limit this large lets the grid
     * report the full height of all its rows, so it never scrolls by itself.
     */
    public ScrollViewCompactGridView(Context context) {
        super(context);
    }

    public ScrollViewCompactGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewCompactGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Measures with the largest possible height so all rows are laid out.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The two leftmost bits in the height measure spec have
        // a special meaning, hence we can't use them to describe height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
