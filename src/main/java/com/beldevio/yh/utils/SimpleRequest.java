/*
 * Volley request that parses a JSON reply with Gson into a SimpleResult wrapper and delivers it
 * through internalListener. That listener closes progress indicators, passes the unwrapped payload
 * to the caller's listener on success, sends errcode 100 to the login screen, and shows a toast
 * for other errors. The parse type comes from setResponseClass or setTypeToken, which must be
 * called before the response is parsed.
 */
package com.beldevio.yh.utils;

import android.content.Intent;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.beldevio.yh.R;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.travel.model.SimpleResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class SimpleRequest<T> extends Request<SimpleResult<T>> {
	private final Gson gson = new Gson();
	/**
	 * responseClass takes precedence over typeToken when both are set; either one must describe
	 * the whole SimpleResult wrapper, not just T, because the full JSON is parsed into it.
	 */
	private Class<?> responseClass; // 返回实体类类型.使用json-->JavaBean
	private TypeToken<?> typeToken; // 返回实体类类型.使用json-->JavaBean

	final Response.Listener<T> listener;
	UIUtilsCompact uiUtils;
	/**
	 * True by default, so replies close progress dialogs unless setShowProgress(false) is called.
	 */
	boolean showProgress = true;

	/**
	 * Creates a new request with the given method.
	 *
	 * @param method   the request {@link Method} to use
	 * @param url      URL to fetch the string at
	 * @param listener Listener to receive the result
	 */
	public SimpleRequest(int method, String url, Response.Listener<T> listener) {
		super(method, url, Tools.createErrorListener(R.string.network_error));
		this.listener = listener;
		Log.i("SimpleRequest", url);
	}

	public SimpleRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		Log.i("SimpleRequest", url);
	}

	/**
	 * 带有进度条的request，自动关闭进度条并处理error
	 */
	public SimpleRequest(int method, String url, Response.Listener<T> listener, UIUtilsCompact uiUtils) {
		// uiUtils is kept so that a parsed reply can dismiss its dialog as well.
		super(method, url, Tools.createDismissingErrorListener(uiUtils, R.string.network_error));
		this.uiUtils = uiUtils;
		this.listener = listener;
		Log.i("SimpleRequest", url);
	}

	/**
	 * 设置收到返回时是否自动关闭进度条
	 */
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	@Override
	protected void deliverResponse(SimpleResult<T> response) {
		deliverResult(response);
	}

	/**
	 * 回调。目前所有回调都可以使用此方法
	 *
	 * @param response simpleresult
	 */
	protected void deliverResult(SimpleResult<T> response) {
		// Routing through internalListener runs progress handling and error-code checks before the
		// caller's listener, which only ever sees the unwrapped payload on success.
		internalListener.onResponse(response);
	}

	/**
	 * 提供简易的回调实现
	 * <p/>
	 * 处理进度加载对话框等
	 */
	Response.Listener<SimpleResult<T>> internalListener = new Response.Listener<SimpleResult<T>>() {

		@Override
		public void onResponse(SimpleResult<T> response) {
			handleResult(response);
		}

		public void handleResult(SimpleResult<T> result) {
			if (showProgress) {//若显示进度自动关闭
				UIUtils.dismissProgress();
				if (uiUtils != null) {
					uiUtils.dismissDialog();
				}
			}
			// A null wrapper, which Gson returns for an empty body, shows a toast and skips the
			// listener.
			if (result == null) {
				UIUtils.showToast("\u6ca1\u6709\u8fd4\u56de\u6570\u636e");
				return;
			}
			if (result.isSuccess()) {
				listener.onResponse(result.getResult());
			} else {
				// Starting an activity from the application context requires
				// FLAG_ACTIVITY_NEW_TASK, because that context has no activity task.
				if (result.getErrcode() == 100) {
					Intent intent = new Intent(YHApplication.getInstance(), LoginAndRegistActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					YHApplication.getInstance().startActivity(intent);
				} else {
					UIUtils.showToast(result.getErrmsg());
				}
			}
		}
	};

	public void setTypeToken(TypeToken<?> typeToken) {
		this.typeToken = typeToken;
	}

	public void setResponseClass(Class<?> responseClass) {
		this.responseClass = responseClass;
	}

	@Override
	protected Response<SimpleResult<T>> parseNetworkResponse(NetworkResponse response) {
		String json;
		Response<SimpleResult<T>> result;
		try {
			json = new String(
					response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.i("SimpleRequest-->json", json);
			SimpleResult<T> parsed = gson.fromJson(json, getSpecificTypeClass());
			result = Response.success(parsed,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Charset failures and JSON syntax failures both become a ParseError, which Volley
			// passes to the error listener.
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			Log.e("SimpleRequest", e.getMessage());
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	/**
	 * 取得指定JavaBean的类型
	 */
	private Type getSpecificTypeClass() {
		if (responseClass != null) {
			return responseClass;
		} else if (typeToken != null) {
			return typeToken.getType();
		} else {
			// With neither one set, the payload is parsed as untyped Gson values such as maps,
			// lists, strings and doubles.
			return new TypeToken<SimpleResult<Object>>() {
			}.getType();
		}
	}
}
