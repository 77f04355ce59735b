/*
 * Builds JSON text for H5 pages. toResultJson wraps a state name and an already-built params JSON
 * in an outer object. The two toParamsJson methods build that params JSON with Gson from a state
 * name and its values. The state name decides which keys the params object gets.
 */
package com.dallalix.aboutus.util;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 传给H5的 json数据
 * 
 */
public class ToH5JsonUtil {

	/**
	 * 拼装成tohtml的json
	 * @param state 样式
	 * @param params 参数
	 * @return
	 */
	public static String toResultJson(String state, String params) {

		// Each quote around a key or the state is written as backslash-quote: state "a" with
		// params {"x":1} gives {\"state\":\"a\",\"params\":{"x":1}}. Neither state nor params is
		// escaped further.
		StringBuilder sbBuilder = new StringBuilder();
		sbBuilder.append("{");
		sbBuilder.append("\\" + "\"");
		sbBuilder.append("state");
		sbBuilder.append("\\" + "\"");
		sbBuilder.append(":");
		sbBuilder.append("\\" + "\"");
		sbBuilder.append(state);
		sbBuilder.append("\\" + "\"");
		// Empty or "null" params leave the params key out entirely.
		if (StringUtill.isEmpty(params)) {
			sbBuilder.append("}");
		} else {
			sbBuilder.append(",");
			sbBuilder.append("\\" + "\"");
			sbBuilder.append("params");
			sbBuilder.append("\\" + "\"");
			sbBuilder.append(":");
			sbBuilder.append(params);
			sbBuilder.append("}");
		}
		return sbBuilder.toString();
		
		
	}
	
	/**
	 * 拼装成tohtml的json数据中的paramjson
	 * @param state 样式
	 * @param productId 商品id
	 * @param searchType  搜索类型
	 * @return
	 */
	public static String toParamsJson(String state, String productId,
			String searchType) {

		// Each known state puts productId under its own key, and cruise_detail also adds
		// searchType. An unknown state gives "{}".
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		if ("team_detail".equals(state)) {
			paramsMap.put("routeId", productId);
		} else if ("free_detail".equals(state)
				|| "shop_detail".equals(state)) {
			paramsMap.put("id", productId);
		} else if ("cruise_detail".equals(state)) {
			paramsMap.put("routeId", productId);
			paramsMap.put("searchType", searchType);

		} else if ("ailvxing_detail".equals(state)) {
			paramsMap.put("alxid", productId);
		} else if ("visa_search".equals(state)) {
			paramsMap.put("desturl", productId);

		} else if ("visa_detail".equals(state)) {
			paramsMap.put("vid", productId);
		} else if ("member_activation".equals(state)) {
			paramsMap.put("codeNo", productId);
		} else if ("ticket_detail".equals(state)) {
			paramsMap.put("routeid", productId);
		} else if ("ihotel_detail".equals(state)) {
			paramsMap.put("url", productId);
		} else if ("market_activity".equals(state)
				|| "activity_template".equals(state)) {
			paramsMap.put("id", productId);
		} else if ("second_index".equals(state)) {

			paramsMap.put("channel", productId);

		} else if ("ticket_search".equals(state)) {
			paramsMap.put("desturl", productId);
		} else if ("flight_gn_query".equals(state)) {
			paramsMap.put("airType", productId);
		} else if ("member_order".equals(state)) {
			paramsMap.put("data", productId);
		}

		return new Gson().toJson(paramsMap);
	}

	public static String toParamsJson_ticket(String state,String params){
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		
		if("flight_gn_query".equals(state)){
			try {
				// The first '-' part is skipped, and the date's own hyphens split it into three
				// parts that are joined again: "q-A-X-Y-yyyy-MM-dd" gives airType A, start_city X,
				// dest_city Y and start_date "yyyy-MM-dd".
				String[] p=params.split("-");
				paramsMap.put("airType",p[1]);
				paramsMap.put("start_city",p[2]);
				paramsMap.put("dest_city",p[3]);
				paramsMap.put("start_date",p[4]+"-"+p[5]+"-"+p[6]);
				
			} catch (Exception e) {
				// Too few parts or null params are caught and printed; keys put before the failure
				// stay in the map.
				e.printStackTrace();
			}
		}else if("flight_gj_first".equals(state)){
			try {
				String[] p=params.split("-");
				// These three parts are split again on ',' and serialized as JSON arrays, e.g.
				// "a,b" becomes ["a","b"].
				paramsMap.put("depatureDate",p[1].split(","));
				paramsMap.put("destinationLocation",p[2].split(","));
				paramsMap.put("originLocation",p[3].split(","));
				paramsMap.put("adultNum",p[4]);
				paramsMap.put("childNum",p[5]);
				paramsMap.put("flightTripType",p[6]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// An unknown state, or a failure before the first put, yields "{}".
		return new Gson().toJson(paramsMap);
	}
	
	
}
