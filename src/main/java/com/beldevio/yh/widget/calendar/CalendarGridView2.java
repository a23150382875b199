/*
 * Sets up a seven-column grid that fills its parent's width, with one-pixel spacing; the
 * constructor applies every layout setting once.
 */
package com.beldevio.yh.widget.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

public class CalendarGridView2 extends GridView {

    private Context context;

    public CalendarGridView2(Context context) {
        super(context);
        this.context = context;
        configureLayout();
    }

    private void configureLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setNumColumns(7);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setVerticalSpacing(1);
        this.setHorizontalSpacing(1);
        // The context must be an Activity or this cast fails. The left padding is half the width
        // left over after dividing into seven cells: a width of 1080 gives cells of 154, 1078
        // used, padding 1.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int cellSize = display.getWidth() / 7;
        int padding = (display.getWidth() - (cellSize * 7)) / 2;
        this.setPadding(padding, 0, 0, 0);
    }

}
