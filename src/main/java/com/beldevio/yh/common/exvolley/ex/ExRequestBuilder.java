package com.beldevio.yh.common.exvolley.ex;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.beldevio.yh.common.exvolley.utils.NukeDNS;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one request on the app's request queue: the URL, the method, the parameters (GET: in the
 * query string; POST: as form fields, or a JSON body), the tag that {@link #cancel(Object)} uses,
 * and the listeners. {@link #excute()} sends it.
 */
public class ExRequestBuilder {
    private final RequestQueue queue;

    private String url;
    private int method = Request.Method.GET;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private Object tag;
    private int timeoutMs = -1;
    private int retries = -1;
    private boolean shouldCache = false;
    private boolean jsonRequest = false;
    private String requestBody;
    private Response.Listener<?> listener;
    private Type responseType = String.class;
    private Response.ErrorListener errorListener;

    ExRequestBuilder(RequestQueue queue) {
        this.queue = queue;
    }

    public ExRequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    /**
     * @param method {@link Request.Method#GET}, {@link Request.Method#POST}, ...
     */
    public ExRequestBuilder method(int method) {
        this.method = method;
        return this;
    }

    public ExRequestBuilder setParam(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public ExRequestBuilder setParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public ExRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ExRequestBuilder setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public ExRequestBuilder setRetrys(int retries) {
        this.retries = retries;
        return this;
    }

    public ExRequestBuilder shouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    /**
     * The body is the JSON text given to {@link #setRequestBody(String)} instead of form fields.
     */
    public ExRequestBuilder asJsonRequest() {
        this.jsonRequest = true;
        return this;
    }

    public ExRequestBuilder setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    /**
     * @param responseClass the class the whole body is parsed into; String.class gives the body as
     *                      it came
     */
    public <T> ExRequestBuilder response(Response.Listener<T> listener, Class<T> responseClass) {
        this.listener = listener;
        this.responseType = responseClass;
        return this;
    }

    /**
     * The body is parsed into the type argument of the listener's class
     * ({@code new Response.Listener<Foo>() {...}} gives Foo; without one, the body as it came).
     */
    public <T> ExRequestBuilder response(Response.Listener<T> listener) {
        this.listener = listener;
        this.responseType = String.class;
        for (Type type : listener.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == Response.Listener.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    this.responseType = argument;
                }
            }
        }
        return this;
    }

    public ExRequestBuilder error(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /**
     * Cancels every request of the app's queue that carries this tag; their listeners are not
     * called.
     */
    public void cancel(Object tag) {
        queue.cancelAll(tag);
    }

    /**
     * Puts the request on the app's request queue.
     */
    @SuppressWarnings("unchecked")
    public ExRequest<?> excute() {
        String requestUrl = NukeDNS.resolve(url);
        Map<String, String> bodyParams = null;
        if (method == Request.Method.GET || method == Request.Method.DELETE) {
            if (!params.isEmpty()) {
                Uri.Builder uri = Uri.parse(requestUrl).buildUpon();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    uri.appendQueryParameter(param.getKey(), param.getValue());
                }
                requestUrl = uri.build().toString();
            }
        } else {
            bodyParams = new LinkedHashMap<String, String>(params);
        }
        ExRequest<Object> request = new ExRequest<Object>(method, requestUrl, bodyParams,
                jsonRequest ? requestBody : null, responseType,
                (Response.Listener<Object>) listener, errorListener);
        request.setTag(tag);
        request.setShouldCache(shouldCache);
        if (timeoutMs >= 0 || retries >= 0) {
            request.setRetryPolicy(new DefaultRetryPolicy(
                    timeoutMs >= 0 ? timeoutMs : DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    retries >= 0 ? retries : DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        queue.add(request);
        return request;
    }
}
