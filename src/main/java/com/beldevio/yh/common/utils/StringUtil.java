package com.beldevio.yh.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Text for display: distances, times (milliseconds) and nullable values.
 */
public class StringUtil {

    /**
     * @param meters distance in metres
     * @return "850m" below one kilometre, otherwise "1.2km"
     */
    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        return String.format("%.1fkm", meters / 1000.0);
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    public static String formatDay(long millis) {
        return new SimpleDateFormat("MM月dd日").format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * @return the text, or "" for null
     */
    public static String toDisplayText(String text) {
        return text == null ? "" : text;
    }

    public static String toDisplayText(long millis) {
        return formatTime(millis);
    }

    public static String join(List<String> items, String separator) {
        return TextUtils.join(separator, items);
    }
}
