/*
 * Restyles the `EditText` inside a `NumberPicker` to text size 16 in black. Every child that goes
 * through one of the three overridden `addView` variants is checked after the parent has added it.
 * Non-`EditText` children are left untouched.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.beldevio.yh.R;

public class CustomNumberPicker extends NumberPicker {
    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * `setTextSize(float)` reads the value as scaled pixels, so 16 follows the user's font scale.
     */
    public void styleEditText(View child) {
        if (child instanceof EditText) {
          ((EditText) child).setTextSize(16);
          ((EditText) child).setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

}
