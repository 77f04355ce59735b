/*
 * Serializable store record, built from server replies and carried between screens as an intent
 * extra. Only the display fields have getters, while every field has a setter.
 */
package com.dallalix.aboutus.entity;

import java.io.Serializable;

/**
 * 零售门店；字段名与后台回复（citsStoreVO / responseBody）的键相同。marketing_locate 是 "经度,纬度"（百度坐标）
 */
public class RetailSalesInfo implements Serializable {
	/**
	 * Gson matches reply keys to these field names exactly, including the camel-case storeAdd and
	 * storeName, so renaming a field drops its value from parsed replies.
	 */
	private String area_code;
	private String area_name;
	private String business_hours;
	private String city_code;
	private String city_name;
	private String fax;
	private String id;
	private String marketing_img;
	/**
	 * Longitude comes before latitude: "120.5,30.2" means longitude 120.5 and latitude 30.2.
	 */
	private String marketing_locate;
	private String marketing_message;
	private String province_code;
	private String province_name;
	private String storeAdd;
	private String storeName;
	/**
	 * The detail screen prints storeName and marketing_message as they are and puts labels in
	 * front of storeAdd, tel and business_hours.
	 */
	private String tel;

	public String getArea_name() {
		return area_name;
	}

	public String getBusiness_hours() {
		return business_hours;
	}

	public String getMarketing_locate() {
		return marketing_locate;
	}

	public String getMarketing_message() {
		return marketing_message;
	}

	public String getStoreAdd() {
		return storeAdd;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getTel() {
		return tel;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public void setBusiness_hours(String business_hours) {
		this.business_hours = business_hours;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMarketing_img(String marketing_img) {
		this.marketing_img = marketing_img;
	}

	public void setMarketing_locate(String marketing_locate) {
		this.marketing_locate = marketing_locate;
	}

	public void setMarketing_message(String marketing_message) {
		this.marketing_message = marketing_message;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setStoreAdd(String storeAdd) {
		this.storeAdd = storeAdd;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
