/*
 * Sets up process-wide state at app start and hands out the per-install id and the request token.
 * onCreate builds the API, picture and rate addresses from one string resource into static
 * constants and starts the image loader. Request code reads those constants, so they hold values
 * only after onCreate has run.
 */
package com.dallalix.aboutus.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.network.HttpRequestAsyncTask;
import com.dallalix.aboutus.network.Request;
import com.dallalix.aboutus.util.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.UUID;

public class CitsApplication extends Application {
	private static CitsApplication instance;
	/** 页面跳转标记 */
	public static String jumpTag;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		// 后台地址只有一个设置 R.string.backend_url（指向本机），接口、图片和汇率都从它来
		String backend = getString(R.string.backend_url);
		Constant.URL = backend + "/api";
		CitsConstants.PIC_BASE_URL = backend + "/pic/";
		CitsConstants.RATE_BASE_URL = backend;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static CitsApplication getInstance() {
		return instance;
	}

	/** 本次安装的设备号：第一次生成后保存，以后不变 */
	public String getDeviceId_2() {
		SharedPreferences sp = getSharedPreferences("cits_device", MODE_PRIVATE);
		String deviceId = sp.getString("deviceId", null);
		if (deviceId == null) {
			// A random UUID loses its four hyphens, leaving 32 hex characters, and commit writes
			// synchronously so the id is stored before it is returned.
			deviceId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("deviceId", deviceId).commit();
		}
		return deviceId;
	}

	/** 令牌：加密后的请求体加接口名的 MD5，后台用同样的算法校验 */
	public String getToken(String requestBody, String apiId) {
		// Order matters: the body comes first, then apiId, and swapping them gives a different
		// digest.
		return MD5.getInstance().encryption(requestBody + apiId);
	}

	/**
	 * 汇率查询。baseUrl 是外部汇率服务的地址；请求发往设置里指向本机的 CitsConstants.RATE_BASE_URL。
	 */
	public <T> void requestNetWork(Request request, String baseUrl, HttpRequestAsyncTask.OnCompleteListener<T> listener) {
		// The task appends the request path to this base and calls the listener with the result on
		// the main thread.
		new HttpRequestAsyncTask<T>(request, listener).execute(CitsConstants.RATE_BASE_URL);
	}
}
