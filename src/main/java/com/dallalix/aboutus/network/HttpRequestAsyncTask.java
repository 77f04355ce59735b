/*
 * resultString is written on the worker thread and read in onPostExecute, and AsyncTask orders the
 * two, so the listener sees the text from this same run.
 */
package com.dallalix.aboutus.network;

import android.os.AsyncTask;

import com.dallalix.aboutus.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 后台线程 GET 服务地址 + request 的路径，用 request 的 parser 解析，主线程回调；失败时 result 为 null */
public class HttpRequestAsyncTask<T> extends AsyncTask<String, Void, T> {
	public interface OnCompleteListener<T> {
		void onComplete(T result, String resultString);
	}

	private final Request request;
	private final OnCompleteListener<T> listener;
	private String resultString;

	public HttpRequestAsyncTask(Request request, OnCompleteListener<T> listener) {
		this.request = request;
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(String... baseUrl) {
		try {
			// The base comes from the first argument to execute, and the path already carries any
			// query string.
			HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl[0] + request.path).openConnection();
			// Allows 20 s each for connecting and for reading, and either timeout lands in the
			// catch and yields null.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			in.close();
			resultString = out.toString("UTF-8");
			// The cast is unchecked because parser is a BaseParser<?>. If parsing throws, result
			// is null but resultString still holds the reply text.
			return (T) request.parser.parse(resultString);
		} catch (Exception e) {
			LogUtil.log("请求失败 " + request.path + ": " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(T result) {
		listener.onComplete(result, resultString);
	}
}
