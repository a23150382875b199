/*
 * Carries one request from ExRequestBuilder through Volley. The builder's map is sent as form
 * fields unless a JSON body was given. The answer is decoded on Volley's worker thread with the
 * header's charset and turned into T by Gson, or kept as text. It is then handed to the listener
 * on the main thread.
 */
package com.beldevio.yh.common.exvolley.ex;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * A request made by {@link ExRequestBuilder}: its body is parsed with Gson into the type the
 * listener wants (String: the body as it came). {@link #cancel()} drops its answer.
 */
public class ExRequest<T> extends Request<T> {
    /**
     * One Gson instance shared by all requests.
     */
    private static final Gson GSON = new Gson();

    private final Type responseType;
    private final Response.Listener<T> listener;
    private final Map<String, String> params;
    private final String jsonBody;

    /**
     * Package-private, so requests are made only through ExRequestBuilder, which passes null
     * params for GET and DELETE.
     */
    ExRequest(int method, String url, Map<String, String> params, String jsonBody, Type responseType,
              Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.jsonBody = jsonBody;
        this.responseType = responseType;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        // A JSON body gets the JSON content type; otherwise Volley's form-encoded default applies.
        return jsonBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (jsonBody == null) {
            return super.getBody();
        }
        try {
            // Every Java platform supports UTF-8, so the catch below is not expected to run.
            return jsonBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and is UTF-8 when the header names
            // none.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // String.class skips Gson; BtwVolley asks for String and parses its envelope itself.
            T result = responseType == String.class ? (T) body : (T) GSON.fromJson(body, responseType);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Decoding or JSON failures go to the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener is null when the builder never received response(...), and the answer is
        // then dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
