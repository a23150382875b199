package com.beldevio.yh.common.exvolley.ex;

import android.content.Context;

import com.beldevio.yh.base.YHApplication;

/**
 * Entry to the request layer: every request goes on the app's one request queue
 * ({@link YHApplication#getRequestQueue(Context)}), so a tag cancels it from anywhere.
 */
public class ExVolley {

    public static ExRequestBuilder with(Context context) {
        return new ExRequestBuilder(YHApplication.getRequestQueue(context));
    }
}
