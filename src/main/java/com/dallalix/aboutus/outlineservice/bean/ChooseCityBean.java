/*
 * Holds the city list returned by the server, each city a nested responseBody; only the name and
 * first letter have getters.
 */
package com.dallalix.aboutus.outlineservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 有门店的城市列表（后台回复 getStoreCity）
 */
public class ChooseCityBean implements Serializable {
	private List<responseBody> responseBody;

	public List<responseBody> getResponseBody() {
		return responseBody;
	}

	/** 一个城市：名称、编码和拼音首字母 */
	public static class responseBody implements Serializable {
		private String city_name;
		private String city_code;
		private String first_letter;

		public String getCity_name() {
			return city_name;
		}

		public String getFirst_letter() {
			return first_letter;
		}
	}
}
