/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a plain map that
 * keeps its status, overlays and info window in memory and draws no tiles.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean initialized;

    /** The plain map needs no key or engine; this only records that the app initialized it. */
    public static void initialize(Context appContext) {
        initialized = appContext != null;
    }
}
