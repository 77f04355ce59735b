/*
 * Lists a city's stores and finds nearby ones through the store API. onCreate asks for a location,
 * and the coordinate callback stores the position in CitsConstants and calls showCity. showCity
 * picks the saved or the default city, shows it and requests its stores. A city chosen in
 * ChooseCityActivity comes back through onActivityResult and reloads the list. Both kinds of reply
 * arrive in onSuccess, which tells them apart by action code.
 */
package com.dallalix.aboutus.outlineservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.adapter.RetailSalesListAdapter;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.bean.StoreByCity;
import com.dallalix.aboutus.callbacks.LocationCallback;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.entity.RetailSalesInfo;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.util.ActivitySkipUtil;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.GaoDeLocationUtil;
import com.dallalix.aboutus.util.JsonParser;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.StringUtil;
import com.dallalix.aboutus.view.CommonTopBar;
import com.dallalix.aboutus.widget.CustomToast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：服务网点（零售门店）列表。标题栏右侧是城市（保存的零售门店城市，没有时用定位到的城市），
 * 点它换城市；列表显示该城市的门店和离当前位置的距离；“周边服务网点”打开离当前位置最近的门店
 */
public class ActivityRetailSales extends Activity implements LocationCallback, MyReceiveDataListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Passed through request and handed back unchanged. onSuccess treats any successful action
	 * other than ACTION_STORES as the nearby reply.
	 */
	private static final int ACTION_STORES = 0x100;
	private static final int ACTION_NEARBY = 0x101;

	private CommonTopBar common_top_bar;
	private ListView listView;
	private RetailSalesListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_retail_sales);
		common_top_bar = (CommonTopBar) findViewById(R.id.commontopbar_retail_sales);
		common_top_bar.setTitle("服务网点");
		common_top_bar.setCurrentType(CommonTopBar.RETAIL_SALES_CITY);
		listView = (ListView) findViewById(R.id.lv_retail_sales);
		adapter = new RetailSalesListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.txt_retail_sales_nearby).setOnClickListener(this);
		// 先定位：距离要从当前位置算
		GaoDeLocationUtil.getInstance(getApplicationContext()).requestLocClick(this);
	}

	/** 定位失败时 cityName 为 null，仍显示保存的城市 */
	@Override
	public void onCityLocated(String cityName) {
		// A non-null name does nothing here, and the list loads from the coordinate callback
		// instead.
		if (cityName == null) {
			showCity();
		}
	}

	@Override
	public void onCityLocated(double latitude, double lontitude) {
		// Kept in static fields so the nearby request can send them later.
		CitsConstants.CURRENT_LOCATE_LATITUDE = latitude;
		CitsConstants.CURRENT_LOCATE_LONGTITUDE = lontitude;
		showCity();
	}

	@Override
	public void onAddressLocated(String formattedAddress, double latitude, double longitude) {
	}

	private void showCity() {
		String city = SettingUtil.getInstance(this).getRetailSalesDefaultCity();
		// When StringUtil.isNull reports no saved store city, the list falls back to SettingUtil's
		// default city.
		if (StringUtil.isNull(city)) {
			city = SettingUtil.getInstance(this).getDefaultCity();
		}
		common_top_bar.setHeaderRightText(city);
		// Every location result reloads the list for the chosen city.
		getStores(city);
	}

	private void getStores(String city) {
		HashMap<String, String> bodyHashMap = new HashMap<String, String>();
		bodyHashMap.put("city_name", city);
		request(this, "getStoreByCity", bodyHashMap, this, ACTION_STORES, StoreByCity.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CommonTopBar 打开城市选择时用的请求码
		if (requestCode == 0x12c && resultCode == RESULT_OK) {
			String city = data.getStringExtra("city_name");
			common_top_bar.setRetailSalesDefaultCity(city);
			getStores(city);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the nearby view uses this listener. Coordinates go as decimal strings, so 31.5
		// becomes "31.5". They hold 0.0, the static default, unless a location has already been
		// stored.
		HashMap<String, String> bodyHashMap = new HashMap<String, String>();
		bodyHashMap.put("latitude", String.valueOf(CitsConstants.CURRENT_LOCATE_LATITUDE));
		bodyHashMap.put("longitude", String.valueOf(CitsConstants.CURRENT_LOCATE_LONGTITUDE));
		request(this, "getNearbyStore", bodyHashMap, this, ACTION_NEARBY, JsonObject.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItem returns Object, so this cast relies on the adapter holding RetailSalesInfo rows.
		ActivitySkipUtil.skipToRetailSalesDetail(this, (RetailSalesInfo) adapter.getItem(position));
	}

	@Override
	public void onSuccess(int action, String msgId, String msgBody, Object data) {
		// Any msgId other than "1" shows the server's msgBody, whichever request the reply
		// answers.
		if (!"1".equals(msgId)) {
			CustomToast.makeText(getApplicationContext(), msgBody, Toast.LENGTH_SHORT).show();
		} else if (action == ACTION_STORES) {
			// Copied into a new ArrayList because setList takes that type.
			adapter.setList(new ArrayList<RetailSalesInfo>(((StoreByCity) data).getResponseBody()));
		} else {
			// 回复体 {"citsStoreVO":[...]}，最多五个，按离当前位置由近到远
			String json = ((JsonObject) data).get("responseBody").toString();
			// data is the whole reply as a JsonObject, so responseBody is turned back into text
			// for JsonParser.
			ActivitySkipUtil.skipToRetailSalesShakeResults(this, JsonParser.getJsonParser().getRetailSalesInfoList(json));
		}
	}

	@Override
	public void onFail(int code) {
		// The action code is ignored, so both requests show the same message.
		CustomToast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 向后台发一个门店接口的请求，整个回复解析成 clazz（ChooseCityActivity 也用）
	 */
	static void request(Activity activity, String apiId, HashMap<String, String> bodyHashMap,
			MyReceiveDataListener listener, int action, Class<?> clazz) {
		// Assumes the activity's Application is a CitsApplication.
		CitsApplication application = (CitsApplication) activity.getApplication();
		Gson gson = new Gson();
		// Adds hostName to the caller's own map, so the map that was passed in changes.
		bodyHashMap.put("hostName", "www.tour-agency.example");
		// The token is computed from this encrypted text after hostName has been added, so
		// changing the body afterwards would leave a token that matches different content.
		String requestBody = AppDESUtil.encrypt(gson.toJson(bodyHashMap));
		String token = application.getToken(requestBody, apiId);
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("user", CitsConstants.INTERFACE_USER);
		headerMap.put("site", "www.tour-agency.example");
		headerMap.put("apiId", apiId);
		// Every request from this install carries the same id.
		headerMap.put("deviceId", application.getDeviceId_2());
		headerMap.put("token", token);
		RequestParams params = new RequestParams();
		params.add("requestBody", requestBody);
		params.add("requestHeader", gson.toJson(headerMap));
		// The whole reply becomes clazz, and Constant.URL must already have been set by
		// CitsApplication.onCreate.
		new NetWorkUtill().getArrayNetWorkData(params, apiId, token, listener, Constant.URL, action, clazz);
	}
}
