/*
 * Static helpers that each build an explicit Intent for one screen and start it from the given
 * context, so callers pass only the context and any data. The store-detail, map and shake-result
 * screens receive their data as Serializable extras under fixed keys, which the receiving screens
 * must read back. The city picker is opened for a result instead. The return to the main screen
 * first resets a shared application tag.
 */
package com.dallalix.aboutus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dallalix.aboutus.activity.MainActivity;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.entity.RetailSalesInfo;
import com.dallalix.aboutus.outlineservice.activity.ActivityRetailSaleDetail;
import com.dallalix.aboutus.outlineservice.activity.ActivityRetailSales;
import com.dallalix.aboutus.outlineservice.activity.ChooseCityActivity;
import com.dallalix.aboutus.outlineservice.activity.RetailMapActivity;
import com.dallalix.aboutus.outlineservice.activity.SurroundingStoreActivity;

import java.util.ArrayList;

/**
 * 页面跳转流程
 */
public class ActivitySkipUtil {

    /**
     * 从其他页面跳转回首页
     */
    public static void skipToMain(Context context) {
        Intent intent_main = new Intent(context, MainActivity.class);
        // The shared static jumpTag on the application class is set to "0" before the start, so
        // code that reads it once MainActivity comes up sees this value.
        CitsApplication.jumpTag = "0";
        context.startActivity(intent_main);
    }

    /**
     * 跳转零售门店
     */
    public static void skipToRetailSales(Activity context) {
        Intent intent_retail_sales = new Intent(context, ActivityRetailSales.class);
        context.startActivity(intent_retail_sales);
    }

    /**
     * 零售门店中的跳城市选择
     */
    public static void skipToRetailSaleCityForResult(Activity context, int requestCode) {
        // 零售门店中城市列表
        Intent intent_retail_sale_city = new Intent(context, ChooseCityActivity.class);
        // The chosen city comes back through the caller's onActivityResult with the same
        // requestCode, so the caller must use a code it does not use for other results.
        context.startActivityForResult(intent_retail_sale_city, requestCode);
    }

    /**
     * 跳转门店地址定位
     */
    public static void skipToRetailSalesMapLocation(Activity context, RetailSalesInfo retailSalesInfo) {
        // 门店地址定位
        Intent intent_map_location = new Intent(context, RetailMapActivity.class);
        Bundle extras_map_location = new Bundle();
        // RetailSalesInfo travels as a Serializable extra under the key "retailSalesInfo", and the
        // map screen has to read it back with that exact key.
        extras_map_location.putSerializable("retailSalesInfo", retailSalesInfo);
        intent_map_location.putExtras(extras_map_location);
        context.startActivity(intent_map_location);
    }

    /**
     * 跳转零售门店详情
     */
    public static void skipToRetailSalesDetail(Activity context, RetailSalesInfo retailSalesInfo) {
        Intent intent_retail_sales_detail = new Intent(context, ActivityRetailSaleDetail.class);
        Bundle extras_retail_sales_detail = new Bundle();
        // This uses the same key as the map screen, so one RetailSalesInfo can be handed to either
        // screen unchanged.
        extras_retail_sales_detail.putSerializable("retailSalesInfo", retailSalesInfo);
        intent_retail_sales_detail.putExtras(extras_retail_sales_detail);
        context.startActivity(intent_retail_sales_detail);
    }

    /**
     * 跳转摇一摇搜索结果
     */
    public static void skipToRetailSalesShakeResults(Activity context, ArrayList<RetailSalesInfo> retailSalesInfoList) {
        Intent intent_retail_sales_shake_results = new Intent(context, SurroundingStoreActivity.class);
        Bundle extras_retail_sales_shake_results = new Bundle();
        // The whole list is stored as one Serializable extra; the parameter is an ArrayList rather
        // than a List because putSerializable needs a Serializable type.
        extras_retail_sales_shake_results.putSerializable("retailSalesInfoList", retailSalesInfoList);
        intent_retail_sales_shake_results.putExtras(extras_retail_sales_shake_results);
        context.startActivity(intent_retail_sales_shake_results);
    }

}
