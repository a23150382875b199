/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search), which no registry serves. A
 * reverse geocode asks the server named by the yh.server system property (the server stand-in)
 * at Baidu's reverse geocoding path, /geocoder/v2/?location=lat,lng&output=json, and answers with
 * its formatted_address; without that setting, or when it finds nothing, the answer is
 * RESULT_NOT_FOUND with no address. The answer is delivered on the main looper unless the coder
 * is destroyed first.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; false when the option has no position or the coder is destroyed. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final LatLng location = option.location;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String address = lookUp(location);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed || listener == null) {
                            return;
                        }
                        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                        result.error = address == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                                : SearchResult.ERRORNO.NO_ERROR;
                        result.address = address;
                        listener.onGetReverseGeoCodeResult(result);
                    }
                });
            }
        }).start();
        return true;
    }

    /** @return the server's address for the point, or null */
    private static String lookUp(LatLng location) {
        String server = System.getProperty("yh.server");
        if (server == null || server.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/geocoder/v2/?location="
                    + location.latitude + "," + location.longitude + "&output=json").openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            return answer.optInt("status", 1) == 0
                    ? answer.getJSONObject("result").getString("formatted_address") : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
