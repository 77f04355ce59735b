/*
 * Sends a page-view tracking record to the "addBehaviorTrack" API and ignores the reply.
 * sendStatisticsInfo builds the body map, flattens it to JSON and encrypts it with AppDESUtil. It
 * then gets a token from the application for that encrypted body and API id, and builds a header
 * map. Both strings go as request parameters through NetWorkUtill to Constant.URL, whose success
 * and failure callbacks do nothing.
 */
package com.dallalix.aboutus.util;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.response.UpdateDeviceIdRespose;

import java.util.HashMap;

public class StatisticsUtil {

	public static void sendStatisticsInfo(CitsApplication application, String channel, String title, String lev1, String lev2) {
		Gson gson = new Gson();
		// requestBody
		HashMap<String, String> bodyHashMap = new HashMap<>();
		HashMap<String, String> body2Map = new HashMap<>();
		body2Map.put("channel", channel);  //渠道
		body2Map.put("hostname", "www.agency.example");
		body2Map.put("platform", "APP");
		body2Map.put("sessionID", application.getDeviceId_2());
		body2Map.put("title", title);//页面标题
		body2Map.put("url", getPageUrl(lev1, lev2));
		// The login id comes from SettingUtil's generic "loginId" key and is empty when it has
		// never been stored.
		body2Map.put("loginId", SettingUtil.getInstance(application.getApplicationContext()).getString("loginId"));
		bodyHashMap.put("behaviorTrackInfo", gson.toJson(body2Map));
		// The inner map is serialized first, so the outer JSON holds it as an escaped string. The
		// replacements unescape the quotes and drop the quotes around the braces, turning
		// {"behaviorTrackInfo":"{\"a\":\"b\"}"} into {"behaviorTrackInfo":{"a":"b"}}.
		String requestBody = gson.toJson(bodyHashMap).replace("\\\"", "\"").replace("\"{", "{").replace("}\"", "}");
		requestBody = AppDESUtil.encrypt(requestBody);
		// The token is derived from the already encrypted body, so it has to be computed after
		// encryption.
		String token = application.getToken(requestBody, "addBehaviorTrack");
		// requestHeader
		HashMap<String, String> headerMap = new HashMap<>();
		headerMap.put("user", CitsConstants.INTERFACE_USER);
		headerMap.put("site", "www.agency.example");
		headerMap.put("apiId", "addBehaviorTrack");
		headerMap.put("deviceId", application.getDeviceId_2());
		headerMap.put("token", token);
		String requestHeader = gson.toJson(headerMap);

		RequestParams params = new RequestParams();
		params.add("requestBody", requestBody);
		params.add("requestHeader", requestHeader);
		NetWorkUtill netWorkUtill = new NetWorkUtill();
		netWorkUtill.getNetWorkData(params, "addBehaviorTrack", token, new MyReceiveDataListener() {
			@Override
			public void onSuccess(int what, String function, String json, Object object) {
			}

			@Override
			public void onFail(int resultCode) {

			}
		}, Constant.URL, 0, UpdateDeviceIdRespose.class);
	}

	/**
	 * When StringUtill.isEmpty reports lev2 empty, lev1 is repeated: ("Home", null) gives
	 * "CITS:/Native/Home/Home", while ("Home", "Detail") gives "CITS:/Native/Home/Detail".
	 */
	public static String getPageUrl(String lev1, String lev2) {
		StringBuilder sBuilder = new StringBuilder();
		if (StringUtill.isEmpty(lev2)) {
			sBuilder.append("CITS:/Native/").append(lev1).append("/").append(lev1);
		} else {
			sBuilder.append("CITS:/Native/").append(lev1).append("/").append(lev2);
		}
		return sBuilder.toString();
	}
}
