package com.beldevio.yh.utils;

import android.content.Context;
import android.graphics.Paint;

/**
 * dp与px的换算，文字宽度
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @return the width of the text drawn with the paint, in px
     */
    public static int getTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }
}
