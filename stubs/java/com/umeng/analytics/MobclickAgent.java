/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry serves.
 * Events are written to the log only; nothing leaves the device.
 *
 * Online parameters (getConfigParams) come from a setting: the JVM system property
 * "umeng.<key>", e.g. -Dumeng.splash_show=1 or -Dumeng.activities='[{"banner_url":..,
 * "html_url":..,"user_type":"all"}]'. When a property is unset the value is the one that turns
 * the feature on, or "" where the app's own default already does:
 *   splash_show -> ""  (AppStartAct reads "" as 0, its default splash mode)
 *   activities  -> ""  (HotelFragment shows no banner carousel)
 *   hotel, scenery, cinema, lottery -> "1"  (the home/mall entry flags; 0 hides an entry)
 *   any other key -> ""
 * updateOnlineConfig re-reads nothing: the properties are read on every getConfigParams call.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "updateOnlineConfig");
    }

    public static String getConfigParams(Context context, String key) {
        String value = System.getProperty("umeng." + key);
        if (value != null) {
            return value;
        }
        if ("hotel".equals(key) || "scenery".equals(key) || "cinema".equals(key) || "lottery".equals(key)) {
            return "1";
        }
        return "";
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.d(TAG, "onEventValue " + eventId + " " + map + " " + value);
    }
}
