/*
 * Converts a server response string into a list of RetailSalesInfo records taken from the
 * "citsStoreVO" array. A synchronized, lazily created singleton gives callers one shared parser,
 * which keeps no state between calls. Each array element becomes a new RetailSalesInfo whose
 * fields are copied key by key. Keys that are absent or JSON null are skipped, so their setters
 * are never called and those fields keep whatever the new object starts with.
 */
package com.dallalix.aboutus.util;

import com.dallalix.aboutus.entity.RetailSalesInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据解析类
 */
public class JsonParser {
    private static JsonParser instance = null;

    private JsonParser() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static JsonParser getJsonParser() {
        if (instance == null) {
            instance = new JsonParser();
        }
        return instance;
    }

    /**
     * Returns null when the text is not valid JSON, when "citsStoreVO" is missing, null or not an
     * array, or when the array is empty; otherwise returns one entry per element, in array order.
     * Because the list is created before the loop, a JSONException partway through returns what
     * was gathered so far. For example, if element 1 of three is not an object, getJSONObject
     * throws and the list comes back holding only element 0.
     */
    public ArrayList<RetailSalesInfo> getRetailSalesInfoList(String respose) {
        ArrayList<RetailSalesInfo> retailSalesInfoList = null;
        try {
            JSONObject jresponse = new JSONObject(respose);
            // isNull is true both for a missing key and for an explicit JSON null, so both cases
            // leave the result null.
            if (!jresponse.isNull("citsStoreVO")) {
                // getJSONArray throws a JSONException if the value is not an array; the catch
                // below turns that into a null result.
                if (jresponse.getJSONArray("citsStoreVO") != null && jresponse.getJSONArray("citsStoreVO").length() > 0) {
                    retailSalesInfoList = new ArrayList<RetailSalesInfo>();
                    JSONArray jarray = jresponse.getJSONArray("citsStoreVO");
                    RetailSalesInfo retailSalesInfo = null;
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject infoJsonObject = jarray.getJSONObject(i);
                        if (infoJsonObject != null) {
                            retailSalesInfo = new RetailSalesInfo();
                            // Each field is copied only when present and non-null, so a store that
                            // lacks, say, "fax" simply keeps the object's initial fax value.
                            if (!infoJsonObject.isNull("area_code")) {
                                retailSalesInfo.setArea_code(infoJsonObject.getString("area_code"));
                            }
                            if (!infoJsonObject.isNull("area_name")) {
                                retailSalesInfo.setArea_name(infoJsonObject.getString("area_name"));
                            }
                            if (!infoJsonObject.isNull("business_hours")) {
                                retailSalesInfo.setBusiness_hours(infoJsonObject.getString("business_hours"));
                            }
                            if (!infoJsonObject.isNull("city_code")) {
                                retailSalesInfo.setCity_code(infoJsonObject.getString("city_code"));
                            }
                            if (!infoJsonObject.isNull("city_name")) {
                                retailSalesInfo.setCity_name(infoJsonObject.getString("city_name"));
                            }
                            if (!infoJsonObject.isNull("fax")) {
                                retailSalesInfo.setFax(infoJsonObject.getString("fax"));
                            }
                            if (!infoJsonObject.isNull("id")) {
                                retailSalesInfo.setId(infoJsonObject.getString("id"));
                            }
                            if (!infoJsonObject.isNull("marketing_img")) {
                                retailSalesInfo.setMarketing_img(infoJsonObject.getString("marketing_img"));
                            }
                            if (!infoJsonObject.isNull("marketing_locate")) {
                                retailSalesInfo.setMarketing_locate(infoJsonObject.getString("marketing_locate"));
                            }
                            if (!infoJsonObject.isNull("marketing_message")) {
                                retailSalesInfo.setMarketing_message(infoJsonObject.getString("marketing_message"));
                            }
                            if (!infoJsonObject.isNull("province_code")) {
                                retailSalesInfo.setProvince_code(infoJsonObject.getString("province_code"));
                            }
                            if (!infoJsonObject.isNull("province_name")) {
                                retailSalesInfo.setProvince_name(infoJsonObject.getString("province_name"));
                            }
                            if (!infoJsonObject.isNull("storeAdd")) {
                                retailSalesInfo.setStoreAdd(infoJsonObject.getString("storeAdd"));
                            }
                            if (!infoJsonObject.isNull("storeName")) {
                                retailSalesInfo.setStoreName(infoJsonObject.getString("storeName"));
                            }
                            if (!infoJsonObject.isNull("tel")) {
                                retailSalesInfo.setTel(infoJsonObject.getString("tel"));
                            }
                        }
                        // Adds the record built for this element, keeping list order equal to the
                        // response order.
                        retailSalesInfoList.add(retailSalesInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retailSalesInfoList;
    }

}
