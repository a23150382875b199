/*
 * Copies the display's pixel width and height once, at construction, from the context's resources.
 */
package com.beldevio.yh.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size of the device, in pixels.
 */
public class DeviceInfo {
    public int widthPixels;
    public int heightPixels;
    public int screenWidth;

    public DeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        // screenWidth always holds the same value as widthPixels.
        screenWidth = metrics.widthPixels;
    }
}
