/*
 * Factories for Volley error listeners that close the progress indicator held by UIUtils and show
 * a message given by a string resource id. The second variant first dismisses a per-screen
 * UIUtilsCompact dialog, and tolerates a null one. SimpleRequest2 uses it, so failures close the
 * same dialog that successful responses close.
 */
package com.beldevio.yh.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Description : Volley的Request处理的简单工具类
 */

public class Tools {

    public static Response.ErrorListener createErrorListener(final int errorMessageRes)
    {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UIUtils.dismissProgress();
                UIUtils.showMessageRes(errorMessageRes);
            }
        };
    }
    public static Response.ErrorListener createDismissingErrorListener(final UIUtilsCompact loadingUi, final int errorMessageRes)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingUi != null) {
                    loadingUi.dismissDialog();
                }
                UIUtils.dismissProgress();
                UIUtils.showMessageRes(errorMessageRes);
            }
        };
    }
}
