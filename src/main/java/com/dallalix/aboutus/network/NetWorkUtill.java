/*
 * Posts form requests, turns each JSON reply into a header pair plus a Gson-built object, and
 * routes the outcome to a listener. Both public methods share one client and differ only in which
 * part of the reply becomes data.
 */
package com.dallalix.aboutus.network;

import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 接口请求：表单 POST（requestBody、requestHeader）。回复是
 * {"responseHeader":{"msgId":"1","msgBody":"..."},"responseBody":...}，msgId "1" 为成功。
 * 监听在主线程收到调用时的 action；传输失败或回复无法解析时调 onFail(action)。
 */
public class NetWorkUtill {
	/**
	 * One static client serves every instance, so creating a new instance for each call still
	 * shares it.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/** 把回复的 responseBody 解析成 clazz */
	public void getNetWorkData(RequestParams params, String apiId, String token, MyReceiveDataListener listener, String url, int action, Class<?> clazz) {
		post(params, apiId, listener, url, action, clazz, true);
	}

	/** 把整个回复解析成 clazz */
	public void getArrayNetWorkData(RequestParams params, String apiId, String token, MyReceiveDataListener listener, String url, int action, Class<?> clazz) {
		post(params, apiId, listener, url, action, clazz, false);
	}

	private void post(RequestParams params, final String apiId, final MyReceiveDataListener listener, String url, final int action,
			final Class<?> clazz, final boolean bodyOnly) {
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				String msgId, msgBody;
				Object data;
				try {
					Gson gson = new Gson();
					JsonObject reply = gson.fromJson(responseString, JsonObject.class);
					JsonObject header = reply.getAsJsonObject("responseHeader");
					msgId = header.get("msgId").getAsString();
					msgBody = header.has("msgBody") ? header.get("msgBody").getAsString() : null;
					// Gson reads the JsonElement directly, and a missing responseBody with
					// bodyOnly set yields null data rather than an error.
					data = gson.fromJson(bodyOnly ? reply.get("responseBody") : reply, clazz);
				} catch (RuntimeException e) {
					LogUtil.log(apiId + " 回复无法解析: " + responseString);
					listener.onFail(action);
					return;
				}
				// Called outside the try so that an exception thrown inside the listener is not
				// taken for a parse failure.
				listener.onSuccess(action, msgId, msgBody, data);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtil.log(apiId + " 请求失败: " + throwable);
				listener.onFail(action);
			}
		});
	}
}
