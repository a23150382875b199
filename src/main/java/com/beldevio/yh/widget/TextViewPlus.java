/*
 * Lets layout XML fix the pixel size of each compound drawable of a TextView. Both constructors
 * read the TextViewPlus attributes into eight width and height fields, then apply them once to the
 * drawables already set from XML by resizing their bounds and handing them back through
 * setCompoundDrawables.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beldevio.yh.R;

public class TextViewPlus extends TextView {

    /**
     * Each size stays -1 when its attribute is absent, which setDrawableBounds reads as not set.
     */
    private int leftDrawableHeight = -1;
    private int leftDrawableWidth = -1;

    private int rightDrawableHeight = -1;
    private int rightDrawableWidth = -1;

    private int topDrawableHeight = -1;
    private int topDrawableWidth = -1;

    private int bottomDrawableHeight = -1;
    private int bottomDrawableWidth = -1;

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus, defStyle, 0);
        if (a != null) {
            // Only attributes actually given in the XML are visited, so unspecified sizes keep -1.
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);

                // attribute indexes within the TextViewPlus styleable
                switch (attr) {
                    case 0:
                        leftDrawableHeight = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 1:
                        leftDrawableWidth = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 2:
                        rightDrawableHeight = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 3:
                        rightDrawableWidth = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 4:
                        topDrawableHeight = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 5:
                        topDrawableWidth = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 6:
                        bottomDrawableHeight = a.getDimensionPixelSize(attr, -1);
                        break;
                    case 7:
                        bottomDrawableWidth = a.getDimensionPixelSize(attr, -1);
                        break;
                }
            }

            // getCompoundDrawables returns left, top, right, bottom, and the position in that
            // array is the index setDrawableBounds switches on.
            Drawable[] drawables = getCompoundDrawables();
            int index = 0;
            for (Drawable drawable : drawables) {
                setDrawableBounds(drawable, index);
                index++;
            }
            // setCompoundDrawables uses each drawable's own bounds, so the new sizes take effect
            // through this call; null slots stay empty.
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            // The attribute array is recycled only after every value has been read from it.
            a.recycle();
        }
    }

    /**
     * Index 0 to 3 picks the left, top, right or bottom size pair; a null drawable is skipped.
     */
    private void setDrawableBounds(Drawable drawable, int index) {
        if (drawable != null) {
            int height = -1;
            int width = -1;

            switch (index) {
                case 0:
                    width = leftDrawableWidth;
                    height = leftDrawableHeight;
                    break;
                case 1:
                    width = topDrawableWidth;
                    height = topDrawableHeight;
                    break;
                case 2:
                    width = rightDrawableWidth;
                    height = rightDrawableHeight;
                    break;
                case 3:
                    width = bottomDrawableWidth;
                    height = bottomDrawableHeight;
                    break;
                default:
                    break;
            }

            // Both sizes must be given: a 24-pixel width with no height leaves the drawable at its
            // existing bounds.
            if (width != -1 && height != -1) {
                drawable.setBounds(0, 0, width, height);
            }
        }
    }

}
