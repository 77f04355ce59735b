/*
 * Shows one store from the "retailSalesInfo" extra on an AMap MapView. onCreate reads the store,
 * parses its location string into a point and converts it. It then adds a marker, opens the
 * marker's info window at once and animates the camera to the point. The MapView has its own
 * lifecycle, so each Activity lifecycle callback here forwards to the matching MapView method. The
 * back view in the title bar is the only view wired to onClick, which simply finishes.
 */
package com.dallalix.aboutus.outlineservice.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.entity.PointLonLat;
import com.dallalix.aboutus.entity.RetailSalesInfo;
import com.dallalix.aboutus.util.CommonUtil;
import com.dallalix.aboutus.util.CoordinateUtil;

/**
 * 功能：在地图上显示一个门店（extra "retailSalesInfo"），镜头对准它
 */
public class RetailMapActivity extends Activity implements View.OnClickListener {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_retail_map);
		RetailSalesInfo info = (RetailSalesInfo) getIntent().getSerializableExtra("retailSalesInfo");
		((TextView) findViewById(R.id.title_mian_text)).setText(info.getStoreName());
		findViewById(R.id.title_main_back).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.retail_map);
		// The MapView must get onCreate with the saved bundle before getMap() is used below.
		mapView.onCreate(savedInstanceState);

		// 门店坐标是百度坐标，高德地图上要转换
		PointF pointF = CommonUtil.getLong_latitute(info.getMarketing_locate());
		PointLonLat point = CoordinateUtil.baiduToGaode(pointF.x, pointF.y);
		// LatLng takes latitude first, so the converted point's lat and lon are passed in that
		// order; the converted point, not the raw one, places both marker and camera.
		LatLng latLng = new LatLng(point.lat, point.lon);
		MarkerOptions markerOption = new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_default)))
				.title(info.getStoreName() + "\n" + info.getStoreAdd());
		// showInfoWindow opens the popup without waiting for the user to tap the marker.
		mapView.getMap().addMarker(markerOption).showInfoWindow();
		mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without these forwarding calls the map would not resume, pause, save its state or
		// release its resources with the Activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
