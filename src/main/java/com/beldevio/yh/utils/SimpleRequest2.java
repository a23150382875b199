/*
 * Volley request for endpoints whose body is a SimpleResult envelope. On the network thread the
 * body is decoded with the response charset and parsed with Gson. Delivery then closes any loading
 * indicators and either passes the result and recommend payloads to the Listener2 or shows the
 * envelope's error message. Network and parse failures go to the error listener built by Tools,
 * which dismisses the same loading dialog and shows a fixed message resource.
 */
package com.beldevio.yh.utils;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.beldevio.yh.common.exvolley.utils.NukeDNS;
import com.beldevio.yh.travel.model.SimpleResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * <p>Description : 简单的说就是 只针对返回值是 SimpleResult格式的这种返回值</p>
 */
public class SimpleRequest2<T> extends Request {

	private final Gson gson = new Gson();
	private Class<?> responseClass;// 请求返回值的class对象
	private TypeToken<?> typeToken;
	/**
	 * 是否在返回时关闭加载中的提示
	 */
	boolean showProgress = true;
	/**
	 * 交给外部去处理
	 */
	public interface Listener2<T> {

		void onResult(T result, T recommend);
	}
	/**
	 * 处理了数据，交给外部的回调方法
	 */
	final Listener2<T> callback;
	/**
	 * 内部自己封装了SimpleResult处理
	 */
	Response.Listener<SimpleResult<T>> responseListener = new Response.Listener<SimpleResult<T>>() {
		@Override
		public void onResponse(SimpleResult<T> result) {
			if (showProgress) {
				UIUtils.dismissProgress();
				if (loadingUi != null) {
					loadingUi.dismissDialog();
				}
			}
			// A null envelope, which Gson returns for an empty body, ends here without a callback
			// or a message.
			if (result == null) {
				return;
			}
			if (result.isSuccess()) {
				// The callback runs only for a successful envelope; a failed one reaches the user
				// only as the error message.
				callback.onResult(result.getResult(), result.getRecommend());
			} else {
				UIUtils.showMessage(result.getErrmsg());
			}
		}
	};

	/**
	 * Must be set before the response is parsed. Without it the body is parsed as
	 * SimpleResult<Object>, and the unchecked cast leaves T holding Gson's generic maps, lists,
	 * numbers or strings.
	 */
	public void setTypeToken(TypeToken<?> typeToken) {
		this.typeToken = typeToken;
	}

	UIUtilsCompact loadingUi;// 用于显示的dialog
	public SimpleRequest2(int method, String url,
			Listener2<T> listener, UIUtilsCompact loadingUi) {
		// The URL goes through NukeDNS.resolve before Volley sees it, while the log below prints
		// the URL as given.
		super(method, NukeDNS.resolve(url), Tools.createDismissingErrorListener(loadingUi, 2131624427));
        this.loadingUi = loadingUi;
        this.callback = listener;
		Log.i("SimpleRequest", url);
	}

	protected void deliverResult(SimpleResult<T> result) {
		responseListener.onResponse(result);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void deliverResponse(Object response) {
		// Volley passes the parsed object untyped. It is the SimpleResult built by
		// parseNetworkResponse.
		deliverResult((SimpleResult<T>) response);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<SimpleResult<T>> parseNetworkResponse(
			NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Log.i("SimpleRequest-->json", json);
			// Type priority: responseClass if set, otherwise the supplied type token, otherwise
			// SimpleResult<Object>.
			Type type = responseClass == null ? typeToken == null ? new TypeToken<SimpleResult<Object>>() {
			}.getType() : typeToken.getType() : responseClass;
			return Response.success((SimpleResult<T>) gson.fromJson(json, type),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Both failures become a ParseError, which Volley routes to the constructor's error
			// listener instead of deliverResponse.
			return Response.error(new ParseError(e));
		}catch(JsonSyntaxException e) {
			Log.e("SimpleRequest2", e.getMessage());
			return Response.error(new ParseError(e));
		}
	}

}
