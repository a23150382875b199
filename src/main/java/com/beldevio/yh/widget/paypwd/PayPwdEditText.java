/*
 * Shows a row of square cells for a PIN of numCount digits, 6 unless setNumCount is called, each
 * cell masked with a dot or showing its digit. The cells are created only on the first measure
 * pass with a nonzero width, because their size comes from that width; until then addNum does
 * nothing. Digits go in with addNum and come out with deleteLast in reverse order, and getNums
 * joins the ones still entered.
 */
package com.beldevio.yh.widget.paypwd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.common.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class PayPwdEditText extends LinearLayout {
    private int numCount = 6;
    private List<TextView> cells;
    private List<String> numbers;

    private int cellWidth;
    private int cellHeight;
    private int measuredWidth = -1;

    /**
     * Becomes true once setNumCount has run; a second call then throws.
     */
    private boolean numCountSet = false;
    /**
     * Number of leading cells that hold a digit; stays between 0 and cells.size().
     */
    private int filledCount = 0;

    private boolean showPlain = false;

    public PayPwdEditText(Context context) {
        super(context);
        init();
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void addCells(int numCount) {
        TextView childView;
        for (int i = 0; i < numCount; i++) {
            childView = createCell();
            cells.add(childView);
            this.addView(childView);
        }
    }

    private void init() {
        cells = new ArrayList<TextView>(6);
        numbers = new ArrayList<String>(6);

        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Cell text is half the cell width in pixels, for example 50px for a 100px cell, and new cells
     * start with the unfocused background.
     */
    private TextView createCell() {
        TextView cell = new TextView(getContext());
        cell.setLayoutParams(new LayoutParams(cellWidth, cellHeight));
        cell.setBackgroundResource(R.drawable.view_pay_num_bg_nr);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(getResources().getColor(R.color.a1a1a));
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellWidth / 2);
        return cell;
    }

    /**
     * Empties the slot instead of removing it, so numbers keeps its length and the next addNum
     * overwrites it. Example: after 1, 2, 3 and one delete, numbers is [1, 2, null]; adding 4
     * gives [1, 2, 4]. Does nothing when no digit is entered.
     */
    public void deleteLast() {
        if (filledCount > 0) {
            filledCount--;
            numbers.set(filledCount, null);
            cells.get(filledCount).setText("");
        }
    }

    /**
     * Redraws only the filled cells; a null argument fails when it is unboxed.
     */
    public void setShowPlain(Boolean showPlain) {
        this.showPlain = showPlain;
        for (int i = 0; i < filledCount; i++) {
            if (showPlain) {
                cells.get(i).setText(numbers.get(i));
            } else {
                cells.get(i).setText("●");
            }
        }
    }

    public void addNum(String num) {
        // Null or empty input, input past the last cell and every call made before the cells exist
        // are ignored.
        if (!TextUtils.isEmpty(num) && filledCount < cells.size()) {

            // numbers grows only when filledCount has reached its size, so it never holds more
            // entries than there are cells.
            if (numbers.size() > filledCount) {
                numbers.set(filledCount, num);
            } else {
                numbers.add(num);
            }

            if (showPlain) {
                cells.get(filledCount).setText(num);
            } else {
                cells.get(filledCount).setText("●");
            }
            filledCount++;
        }
    }

    /**
     * Skips the null slots left by deleteLast, so the result has filledCount digits in entry
     * order.
     */
    public String getNums() {
        StringBuilder sb = new StringBuilder();
        for (String num : numbers) {
            if (!TextUtils.isEmpty(num)) {
                sb.append(num);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cells are sized only when this width differs from the cached one and is nonzero;
        // otherwise LinearLayout measures normally.
        final int measuredWidth = resolveSizeAndState(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), widthMeasureSpec, 1);
        if (measuredWidth != this.measuredWidth && measuredWidth != 0) {
            this.measuredWidth = measuredWidth;

            // square cells that share the width evenly
            cellWidth = measuredWidth / numCount;
            cellHeight = cellWidth;

            DLog.logInfo("w=" + measuredWidth + " h=" + cellWidth);
            // With a width of 600 and 6 cells, each cell is 100 by 100 and the row is measured 100
            // high.
            setMeasuredDimension(measuredWidth, cellWidth);
            // The first pass creates the cells; later width changes only resize the existing ones,
            // so the cell count stays at whatever numCount was at that moment.
            if (cells.isEmpty()) {
                addCells(numCount);
            } else {
                for (TextView cell : cells) {
                    cell.setLayoutParams(new LayoutParams(cellWidth, cellHeight));
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellWidth / 2);
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Has no effect before the cells exist.
     */
    public void setFocus(boolean focus) {
        for (TextView v : cells) {
            if (focus) {
                v.setBackgroundResource(R.drawable.view_pay_num_bg_fc);
            } else {
                v.setBackgroundResource(R.drawable.view_pay_num_bg_nr);
            }
        }
    }

    /**
     * Must be called before the first measure pass; after it the cells already exist in the old
     * count and only their width follows the new value.
     */
    public void setNumCount(int numCount) {
        if (numCountSet) {
            throw new UnsupportedOperationException("This view has already set num count");
        }
        this.numCount = numCount;

        numCountSet = true;
    }
}
