/*
 * A Volley request that turns a JSON response body into a HashMap of string keys and values with
 * Gson. Volley calls parseNetworkResponse off the main thread and then deliverResponse, which
 * passes the map to the listener through deliverHashMap. Failures go to the error listener given
 * to the constructor.
 */
package com.beldevio.yh.utils;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.beldevio.yh.common.utils.DLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class HashMapRequest extends Request<HashMap<String, String>> {

    private final Gson gson = new Gson();
    private final Listener<HashMap<String, String>> listener;

    public HashMapRequest(int method, String url, Listener<HashMap<String, String>> listener,
                          ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // Logs the full URL of every request that is created.
        Log.i("HashMapRequest", url);
    }

    protected void deliverHashMap(HashMap<String, String> response) {
        listener.onResponse(response);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void deliverResponse(HashMap<String, String> response) {
        deliverHashMap(response);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Response<HashMap<String, String>> parseNetworkResponse(NetworkResponse response) {
        HashMap<String, String> hash = null;
        try {
            // The charset comes from the response's Content-Type header, falling back to Volley's
            // default when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.i("Gson-->json", json);
            TypeToken<HashMap<String, String>> type = new TypeToken<HashMap<String, String>>() {
            };

            // Gson expects a JSON object whose values it can read as strings. An empty body gives
            // a null map, which is still delivered as a success.
            hash = gson.fromJson(json, type.getType());
            // Cache headers are parsed so Volley can cache the result according to the server's
            // headers.
            return Response.success(hash, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any decoding or parse failure is logged, and the method then returns an error
            // response.
            DLog.logError(Log.getStackTraceString(e));
            Log.e("hashmaprequest", e.getMessage());
            return Response.error(new ParseError(e));
        }
    }
}
