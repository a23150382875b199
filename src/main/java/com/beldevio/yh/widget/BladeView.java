/*
 * Draws 27 labels ("#" first, then A–Z) in equal-height rows down the view and maps the finger's y
 * position to one of them. onTouchEvent keeps the last reported index in choose, so a drag
 * notifies the listener only when the finger crosses into another row. Lifting or cancelling
 * resets that index, so the next touch reports its letter even if it is the same one.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beldevio.yh.R;

/**
 * Vertical A-Z index strip ("#" first). Touching or dragging reports the letter under the finger
 * each time it changes.
 */
public class BladeView extends View {

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnItemClickListener itemClickListener;
    private final Paint paint = new Paint();
    /**
     * -1 means nothing has been reported in the current gesture.
     */
    private int choose = -1;

    public BladeView(Context context) {
        super(context);
        init();
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BladeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.gray));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        // The text is capped at 70% of the row height and 80% of the width, so a narrow strip does
        // not clip the letters.
        paint.setTextSize(Math.min(itemHeight * 0.7f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits at three quarters of each row; for example, a 540px view gives
            // 20px rows, so "A" (i = 1) is drawn at y = 35.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 0.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, with a height of 540 and y = 45: 45 / 540 * 27 = 2.25, giving index 2, "B".
        // The clamp covers a finger dragged above or below the view during the gesture, which
        // would otherwise give an index below 0 or above 26.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose) {
                    choose = index;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                return true;
            default:
                // Every other action is consumed as well, so the view keeps receiving the rest of
                // the gesture.
                return true;
        }
    }
}
