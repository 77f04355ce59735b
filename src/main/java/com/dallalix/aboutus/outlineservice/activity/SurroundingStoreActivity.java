/*
 * Shows the stores passed in through the intent both as map markers and as a list, and lets the
 * user open a store's detail screen from either. initArgs reads the RetailSalesInfo list and fills
 * four parallel lists (name, address, longitude, latitude), which onCreate walks to place one
 * marker per store, tagged with its index. The location utility is given this activity as its
 * callback, and onAddressLocated adds a marker for the current position, tagged -1. A first tap on
 * a store marker shows its info window, and any later tap opens the detail screen; tapping a list
 * row opens the detail screen at once.
 */
package com.dallalix.aboutus.outlineservice.activity;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.adapter.RetailSalesListAdapter;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.base.BaseActivity;
import com.dallalix.aboutus.callbacks.LocationCallback;
import com.dallalix.aboutus.entity.PointLonLat;
import com.dallalix.aboutus.entity.RetailSalesInfo;
import com.dallalix.aboutus.outlineservice.util.SurroundingStoreLocationUtil;
import com.dallalix.aboutus.util.ActivitySkipUtil;
import com.dallalix.aboutus.util.CommonUtil;
import com.dallalix.aboutus.util.CoordinateUtil;
import com.dallalix.aboutus.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 功能：周边服务网点界面
 */
public class SurroundingStoreActivity extends BaseActivity implements AMap.OnMarkerClickListener,LocationCallback,AdapterView.OnItemClickListener{

	private MapView mapView;
	private AMap aMap;

	private ListView listView;
	private RetailSalesListAdapter adapter;

	/**
	 * The four lists stay aligned. Index i in each belongs to the i-th entry of
	 * mRetailSalesInfoList, and that same i becomes the marker's tag.
	 */
	private ArrayList<String> storeNameList = new ArrayList<String>();
	private ArrayList<String> storeAddList = new ArrayList<String>();
	private ArrayList<Double> lonList = new ArrayList<Double>();
	private ArrayList<Double> latList = new ArrayList<Double>();

	private Marker markerOptions1;
	private Marker markerOptions2;
	private Marker markerOptions3;
	private Marker markerOptions4;
	private Marker markerOptions5;
	private Marker markerNow;
	/**
	 * Each flag records that the store tagged 0 to 4 has had its info window shown once. Nothing
	 * resets them, so every tap after the first opens the detail screen.
	 */
	private boolean markerFlag1 = false;
	private boolean markerFlag2 = false;
	private boolean markerFlag3 = false;
	private boolean markerFlag4 = false;
	private boolean markerFlag5 = false;
	/**
	 * Unlike the store flags, this one flips on every tap, so the current-position window is shown
	 * and hidden in turn.
	 */
	private boolean markerNowFlag = false;
	/** 第六个起的门店：已点过一次的序号 */
	private ArrayList<Integer> markerFlags = new ArrayList<Integer>();

	/**
	 * Stays null when the intent has no "retailSalesInfoList" extra. The parallel lists then stay
	 * empty and no store markers are drawn.
	 */
	private ArrayList<RetailSalesInfo> mRetailSalesInfoList;

	private ArrayList<MarkerOptions> markerOptionlist;
	private MarkerOptions markerOptionNow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_surrounding_store);

		// Starts a location request with this activity as the callback. Its address result comes
		// back through onAddressLocated, which adds the current-position marker.
		SurroundingStoreLocationUtil.getInstance(this).requestLocClick(this);

		// initArgs must run first, because initView hands mRetailSalesInfoList to the adapter and
		// the marker loop reads the lists that initArgs fills. mapView is only assigned in
		// initView, so mapView.onCreate has to come after it.
		initArgs();
		initView();
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		if (aMap == null) {
			aMap = mapView.getMap();
		}

		markerOptionlist = new ArrayList<MarkerOptions>();
		// Only the first store's point is kept. It is the spot the camera centres on.
		LatLonPoint latLonPoint = null;

		for(int i=0; i<storeNameList.size(); i++){
			if(i== 0){
				latLonPoint= new LatLonPoint(latList.get(i), lonList.get(i));
			}
			LatLng latLng = new LatLng(latList.get(i), lonList.get(i));
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(latLng);
            markerOption.icon(BitmapDescriptorFactory
            		.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_default)));
            markerOption.title(storeNameList.get(i)+ "\n" + storeAddList.get(i));
            markerOptionlist.add(markerOption);
            // The tag set here is the index that onMarkerClick uses to look up the store in
            // mRetailSalesInfoList.
            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(i);
		}
		aMap.setOnMarkerClickListener(this);

		// With no stores, latLonPoint stays null and the camera is not moved. Otherwise it
		// animates to the first store at zoom level 10.
		if (latLonPoint != null ) {
			aMap.animateCamera(
					CameraUpdateFactory.newLatLngZoom(
							convertToLatLng(latLonPoint), 10));
		}
	}

	/**
	 * 初始化参数
	 */
	@Override
	public void initArgs() {
		super.initArgs();

		adapter = new RetailSalesListAdapter(this);

        if (getIntent().hasExtra("retailSalesInfoList")) {
            mRetailSalesInfoList = (ArrayList<RetailSalesInfo>)getIntent().getSerializableExtra("retailSalesInfoList");
        }

        if(mRetailSalesInfoList != null){
        	Iterator<RetailSalesInfo> iterator = mRetailSalesInfoList.iterator();
    		while (iterator.hasNext()) {
    			RetailSalesInfo tempRetailSalesInfo = iterator.next();
    			storeNameList.add(tempRetailSalesInfo.getStoreName());
    			storeAddList.add(tempRetailSalesInfo.getStoreAdd());

    			PointF pointF = CommonUtil.getLong_latitute(tempRetailSalesInfo.getMarketing_locate());
    			// 百度坐标转高德坐标，和列表量距离时一样
    			PointLonLat point = CoordinateUtil.baiduToGaode(pointF.x, pointF.y);
    			// Longitude and latitude go in at the same index as the name and address added
    			// just above, which keeps all four lists aligned.
    			lonList.add(point.lon);

    			latList.add(point.lat);
    		}
        }

	}

	/**
	 * 初始化视图
	 */
	@Override
    public void initView() {
		// 标题
		TextView titleView = (TextView) findViewById(R.id.title_mian_text);
		titleView.setText("周边服务网络");
		// 返回按钮
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.title_main_back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.act_surrounding_map);
		listView = (ListView) findViewById(R.id.act_surrounding_listview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		adapter.setList(mRetailSalesInfoList);

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Each lifecycle method here forwards to mapView, so the map view follows the activity's
		// resume, pause, state saving and destruction.
		mapView.onResume();

		StatisticsUtil.sendStatisticsInfo((CitsApplication) getApplication(), "XXFWWL", "周边服务网络", "XXFWWL", "ZBFWWL");
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the title back button is handled here. Other ids are left to BaseActivity.onClick,
		// which runs first.
		switch (v.getId()) {
			case R.id.title_main_back:
				finish();
				break;
		}
	}

	/**
	 * 标记Marker 监听
	 */
	public boolean onMarkerClick(Marker marker) {

		// Returning true below consumes the tap, so the map's default marker handling does not
		// run. Tags 0 to 4 have their own flags; later stores keep theirs in markerFlags.
		int position = (Integer) marker.getObject();
		// Tag -1 is the current-position marker from onAddressLocated. It only toggles its info
		// window and never opens a detail screen.
		if(position == -1){
			if(markerNowFlag){
				marker.hideInfoWindow();
				markerNowFlag=false;
			}else{
				marker.showInfoWindow();
				markerNowFlag=true;
			}
		}else if(position == 0){
			if(markerFlag1){
				marker.hideInfoWindow();
				ActivitySkipUtil.skipToRetailSalesDetail(this, mRetailSalesInfoList.get(0));
			}else{
				marker.showInfoWindow();
				markerFlag1=true;
			}
		}else if(position == 1){
			if(markerFlag2){
				marker.hideInfoWindow();
				ActivitySkipUtil.skipToRetailSalesDetail(this, mRetailSalesInfoList.get(1));
			}else{
				marker.showInfoWindow();
				markerFlag2=true;
			}
		}else if(position == 2){
			if(markerFlag3){
				marker.hideInfoWindow();
				ActivitySkipUtil.skipToRetailSalesDetail(this, mRetailSalesInfoList.get(2));
			}else{
				marker.showInfoWindow();
				markerFlag3=true;
			}
		}else if(position == 3){
			if(markerFlag4){
				marker.hideInfoWindow();
				ActivitySkipUtil.skipToRetailSalesDetail(this, mRetailSalesInfoList.get(3));
			}else{
				marker.showInfoWindow();
				markerFlag4=true;
			}
		}else if(position == 4){
			if(markerFlag5){
				marker.hideInfoWindow();
				ActivitySkipUtil.skipToRetailSalesDetail(this, mRetailSalesInfoList.get(4));
			}else{
				marker.showInfoWindow();
				markerFlag5=true;
			}
		}else if(markerFlags.contains(position)){
			marker.hideInfoWindow();
			ActivitySkipUtil.skipToRetailSalesDetail(this, mRetailSalesInfoList.get(position));
		}else{
			marker.showInfoWindow();
			markerFlags.add(position);
		}
		return true;
	}

	/**
	 * 定位回调，获取城市
	 */
	@Override
	public void onCityLocated(String cityName) {

	}

	/**
	 * 定位回调，获取经纬度
	 */
	@Override
	public void onCityLocated(double latitude, double lontitude) {

	}

	/**
	 * 逆地址编码回调，在当前位置添加标记
	 */
	@Override
	public void onAddressLocated(String address, double lat, double lng) {
		// The marker uses a separate icon and shows the resolved address as its title.
		final LatLng latLngNow = new LatLng(lat, lng);
		markerOptionNow = new MarkerOptions();
		markerOptionNow.position(latLngNow);
		markerOptionNow.icon(BitmapDescriptorFactory
        		.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nav_turn_via_1)));
		markerOptionNow.title(address);
        markerNow = aMap.addMarker(markerOptionNow);
        // -1 cannot clash with store tags, which start at 0.
        markerNow.setObject(-1);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The store is taken from the adapter at the tapped row, so the row order decides which
		// store opens, whatever the marker tags are.
		RetailSalesInfo retailSalesInfo = (RetailSalesInfo)listView.getItemAtPosition(position);
		ActivitySkipUtil.skipToRetailSalesDetail(this, retailSalesInfo);
	}


	/**
	 * method to convert AMAP LatLonPoint object to LatLng object. 方法：把AMAP
	 * LatLonPoint对象转化为LatLng对象
	 *
	 * @param lonPoint
	 * @return 转换后的LatLng对象
	 */
	public LatLng convertToLatLng(LatLonPoint lonPoint) {
		// LatLng takes latitude first, so the two getters are read in that order.
		return new LatLng(lonPoint.getLatitude(), lonPoint.getLongitude());
	}

}
