/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which no registry serves.
 * There is no update server: update() finds no newer version and shows nothing; the settings are
 * kept but change nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;
    private static boolean deltaUpdate = true;

    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "update: no newer version (onlyWifi=" + updateOnlyWifi + ", delta=" + deltaUpdate + ")");
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }
}
