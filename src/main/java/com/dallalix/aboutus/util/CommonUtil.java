/*
 * Static helpers for network state, the current time as text, parsing a longitude/latitude pair
 * and the great-circle distance between two GPS points.
 */
package com.dallalix.aboutus.util;

import android.content.Context;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtil {
	public static boolean isNetworkAvailable(Context context) {
		// Delegates to ExampleUtil, so this means an active network that is actually connected,
		// not merely present.
		return ExampleUtil.isConnected(context);
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// No active network gives false, as do mobile and other network types.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getCurrentTime() {
		// Milliseconds since the epoch, written as decimal text.
		return String.valueOf(System.currentTimeMillis());
	}

	/** "经度,纬度" → x 经度，y 纬度 */
	public static PointF getLong_latitute(String lonLat) {
		// A missing second part throws ArrayIndexOutOfBoundsException, non-numeric text throws
		// NumberFormatException, and parts after the second are ignored.
		String[] parts = lonLat.split(",");
		return new PointF(Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim()));
	}

	/** 两点间的距离（米） */
	public static double gps2m(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1), radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2, b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula: s is the central angle between the points in radians.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		// Scales by the equatorial radius in metres: two points one degree of longitude apart on
		// the equator give about 111319 m.
		return s * 6378137.0;
	}
}
