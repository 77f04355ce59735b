/*
 * Reads and writes app settings in the private preferences file "cits_settings" through a lazily
 * created, synchronized singleton. Typed accessors for the default city, retail-sales city,
 * located area code, stored location JSON and login flags all go through the generic string and
 * boolean helpers. Every write commits synchronously. A static helper also decides whether the
 * device counts as a tablet.
 */
package com.dallalix.aboutus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import java.lang.reflect.Method;

public class SettingUtil {
	private static SettingUtil instance;
	private Context mContext;
	private SharedPreferences settingPreferences;
	private SettingUtil(Context context) {
		this.mContext = context;
		settingPreferences = mContext.getSharedPreferences("cits_settings", mContext.MODE_PRIVATE);
	}
	/**
	 * Only the first caller's Context is kept; later context arguments are ignored.
	 */
	public static synchronized SettingUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SettingUtil(context);
		}
		return instance;
	}

	public void putDefaultCity(String cityName) {
		putString("default_city_name", cityName);
	}

	public void putDefaultCityCode(String cityCode) {
		putString("default_city_code", cityCode);
	}

	public String getDefaultCityCode() {
		return getString("default_city_code");
	}

	/**
	 * 零售商 地区列表默认城市
	 * @param cityName
	 */

	public void putRetailSalesDefaultCity(String cityName){
		putString("default_retail_sales_city_name",cityName);
	}

	public String getDefaultCity() {
		return getString("default_city_name");
	}

	public String getRetailSalesDefaultCity(){
		return getString("default_retail_sales_city_name");
	}

	/**
	 * Stores the area code, which is what GaoDeLocationUtil passes here, not a city name.
	 */
	public void putCurrentLocatedCity(String acCode) {
		putString("current_located_city", acCode);
	}

	public String getCurrenLocatedCity() {
		return getString("current_located_city");
	}
	public void putLocation(String strJo){
		putString("location", strJo);
	}
	public String getLocation(){
		return getString("location");
	}

	private SharedPreferences.Editor getEditor() {
		return settingPreferences.edit();
	}

	public void putString(String key, String value) {
		// The literal text "null" is stored as an empty string, so putDefaultCity("null") followed
		// by getDefaultCity() returns "". A Java null value passed to the editor removes the key
		// instead, which also reads back as "".
		value = "null".equals(value) ? "" : value;
		// commit writes to disk before returning, so a read right after a put sees the new value.
		getEditor().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		getEditor().putBoolean(key, value).commit();
	}

	/**
	 * A missing key reads as an empty string, never null.
	 */
	public String getString(String key) {
		return settingPreferences.getString(key, "");
	}

	public Boolean getBoolean(String key) {
		return settingPreferences.getBoolean(key, false);
	}
    /**
     * Same as getBoolean except that a key never written reads as true.
     */
    public Boolean getBooleanDefaultTrue(String key){
        return settingPreferences.getBoolean(key, true);
    }

	public void putLoginState(boolean state) {
		putBoolean("islogin", state);
	}

	public boolean getLoginState() {
		return getBoolean("islogin");
	}

	/**
	 * 存储是否第一次登陆
	 * @param isFirst
     */
	public void putIsFirstLogin(boolean isFirst){
		putBoolean("isFirstLogin",isFirst);
	}

	/**
	 * 获取是否第一次登陆
     */
	public boolean getIsFirstLogin(){
		return getBoolean("isFirstLogin");
	}
	/**
	 * 判断是否是平板
	 */
	public static boolean isTabletDevice(Context context) {
		// Devices below API 11 are always reported as non-tablets.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // only 3.0 and up
			Configuration con = context.getResources().getConfiguration();
			try {
				// 通过反射调用 isLayoutSizeAtLeast(SCREENLAYOUT_SIZE_XLARGE)
				Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
				return (Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
			} catch (Exception x) {
				x.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}
}
