package com.beldevio.yh.common.exvolley.btw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.common.exvolley.ex.ExRequest;
import com.beldevio.yh.common.exvolley.ex.ExRequestBuilder;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the app's server, whose answers all read
 * {@code {"errcode":0,"errmsg":"","result":...}}. The handler gets {@code result} parsed into its
 * type argument (errcode 0), {@link ResponseHandler#login()} (errcode 100: not logged in),
 * {@link ResponseHandler#onBtwError(BtwRespError)} (any other errcode) or
 * {@link ResponseHandler#onNetworkError(VolleyUtils.NetworkError)} (no usable answer), between
 * onStart and onFinish.
 */
public class BtwVolley {
    private static final Gson GSON = new Gson();
    private static final int ERRCODE_OK = 0;
    private static final int ERRCODE_LOGIN = 100;

    private final Context context;
    private final ExRequestBuilder builder;
    private Object uiComponent;
    private ResponseHandler responseHandler;

    private BtwVolley(Context context, ExRequestBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    public static BtwVolley with(Context context, ExRequestBuilder builder) {
        return new BtwVolley(context, builder);
    }

    public BtwVolley load(String url) {
        builder.load(url);
        return this;
    }

    public BtwVolley method(int method) {
        builder.method(method);
        return this;
    }

    public BtwVolley setParam(String key, Object value) {
        builder.setParam(key, value);
        return this;
    }

    public BtwVolley setTimeout(int timeoutMs) {
        builder.setTimeout(timeoutMs);
        return this;
    }

    public BtwVolley setRetrys(int retries) {
        builder.setRetrys(retries);
        return this;
    }

    /**
     * @param uiComponent the Activity or Fragment that sent the request; the handler's login()
     *                    starts the login screen from it
     */
    public BtwVolley setUIComponent(Object uiComponent) {
        this.uiComponent = uiComponent;
        return this;
    }

    public BtwVolley shouldCache(boolean shouldCache) {
        builder.shouldCache(shouldCache);
        return this;
    }

    public BtwVolley asJsonRequest() {
        builder.asJsonRequest();
        return this;
    }

    public BtwVolley setRequestBody(String requestBody) {
        builder.setRequestBody(requestBody);
        return this;
    }

    public BtwVolley setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
        return this;
    }

    /**
     * Sends the request: onStart() now, the outcome and onFinish() later on the main thread.
     */
    @SuppressWarnings("unchecked")
    public ExRequest excute() {
        final ResponseHandler handler = responseHandler;
        handler.context = componentContext();
        handler.onStart();
        return builder.response(new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                int errcode;
                String errmsg = null;
                Object result = null;
                try {
                    JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                    errcode = envelope.get("errcode").getAsInt();
                    JsonElement message = envelope.get("errmsg");
                    if (message != null && !message.isJsonNull()) {
                        errmsg = message.getAsString();
                    }
                    if (errcode == ERRCODE_OK) {
                        result = GSON.fromJson(envelope.get("result"), handler.resultType());
                    }
                } catch (RuntimeException e) {
                    // Not the envelope, or a result that does not fit the handler's type.
                    handler.onNetworkError(VolleyUtils.toNetworkError(new ParseError(e)));
                    handler.onFinish();
                    return;
                }
                if (errcode == ERRCODE_OK) {
                    handler.onResponse(result);
                } else if (errcode == ERRCODE_LOGIN) {
                    handler.login();
                } else {
                    handler.onBtwError(new BtwRespError(errcode, errmsg));
                }
                handler.onFinish();
            }
        }, String.class).error(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.onNetworkError(VolleyUtils.toNetworkError(error));
                handler.onFinish();
            }
        }).excute();
    }

    private Context componentContext() {
        if (uiComponent instanceof Context) {
            return (Context) uiComponent;
        } else if (uiComponent instanceof android.app.Fragment
                && ((android.app.Fragment) uiComponent).getActivity() != null) {
            return ((android.app.Fragment) uiComponent).getActivity();
        } else if (uiComponent instanceof android.support.v4.app.Fragment
                && ((android.support.v4.app.Fragment) uiComponent).getActivity() != null) {
            return ((android.support.v4.app.Fragment) uiComponent).getActivity();
        }
        return context;
    }

    /**
     * What to do with the answer. T is the type of the answer's {@code result}, read from the
     * handler's type argument ({@code new ResponseHandler<Foo>() {...}}); a handler without one
     * gets the result as Gson reads it into Object (maps, lists, strings, numbers).
     */
    public abstract static class ResponseHandler<T> {
        private static final String LOGIN_ACTIVITY = "com.beldevio.yh.personal.activity.LoginAndRegistActivity";

        private Context context;

        public abstract void onStart();

        public abstract void onFinish();

        public abstract void onResponse(T response);

        public abstract void onBtwError(BtwRespError<T> error);

        public abstract void onNetworkError(VolleyUtils.NetworkError error);

        /**
         * The server asks for a login (errcode 100): opens the login screen.
         */
        public void login() {
            Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        /**
         * @return T as the handler's class fixes it (through its superclasses), or Object
         */
        Type resultType() {
            Map<TypeVariable<?>, Type> bound = new HashMap<TypeVariable<?>, Type>();
            for (Class<?> c = getClass(); c != ResponseHandler.class; c = c.getSuperclass()) {
                Type superType = c.getGenericSuperclass();
                if (superType instanceof ParameterizedType) {
                    Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                    TypeVariable<?>[] variables = c.getSuperclass().getTypeParameters();
                    for (int i = 0; i < variables.length; i++) {
                        Type argument = arguments[i];
                        bound.put(variables[i], bound.containsKey(argument) ? bound.get(argument) : argument);
                    }
                }
            }
            Type type = bound.get(ResponseHandler.class.getTypeParameters()[0]);
            return type instanceof Class || type instanceof ParameterizedType ? type : Object.class;
        }
    }
}
