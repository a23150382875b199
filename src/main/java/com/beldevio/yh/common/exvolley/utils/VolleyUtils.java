package com.beldevio.yh.common.exvolley.utils;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Helpers of the request layer: the network error that handlers receive.
 */
public class VolleyUtils {

    /**
     * A request that got no usable answer: no connection, a timeout, an HTTP error status, or a
     * body that could not be read.
     */
    public static class NetworkError {
        public String message;

        public NetworkError(String message) {
            this.message = message;
        }
    }

    /**
     * @return the NetworkError, with a message for the user, for a failed Volley request
     */
    public static NetworkError toNetworkError(VolleyError error) {
        String message;
        if (error instanceof TimeoutError) {
            message = "网络连接超时";
        } else if (error instanceof NoConnectionError) {
            message = "网络连接失败，请检查网络";
        } else if (error instanceof ParseError) {
            message = "数据解析失败";
        } else if (error.networkResponse != null) {
            message = "服务器错误（" + error.networkResponse.statusCode + "）";
        } else {
            message = "网络错误";
        }
        return new NetworkError(message);
    }
}
