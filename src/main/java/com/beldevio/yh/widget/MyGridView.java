package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * Full-height grid that reports the cell a finger is lifted on.
 */
public class MyGridView extends ScrollViewCompactGridView {

    public interface OnActionUpListener {
        void onActionUp(View v, int position);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The listener gets the tapped cell's view and position once the finger is lifted on it.
     */
    public void setOnActionUpListener(final OnActionUpListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onActionUp(view, position);
            }
        });
    }
}
