/*
 * Process-wide singleton wrapping an AMap location client that is set up for a single
 * high-accuracy fix with address data. requestLocClick stores the caller's LocationCallback and
 * starts the client. When the fix arrives, onLocationChanged joins province, city and district
 * into one string and hands it to that callback with the latitude and longitude. A failed fix is
 * only logged, so the callback is not called then.
 */
package com.dallalix.aboutus.outlineservice.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dallalix.aboutus.callbacks.LocationCallback;

/**
 * 周边服务网点的定位：定位一次，把地址和经纬度交给 onAddressLocated
 */
public class SurroundingStoreLocationUtil implements AMapLocationListener {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SurroundingStoreLocationUtil instance;
    private AMapLocationClient mLocationClient;
    /**
     * Only the latest callback is kept, so a second requestLocClick before the first fix arrives
     * replaces the earlier caller.
     */
    private LocationCallback mCallBack;

    private SurroundingStoreLocationUtil(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置高精度定位模式
        option.setNeedAddress(true); // 设置是否返回地址信息
        option.setOnceLocation(true); //只定位一次
        mLocationClient.setLocationOption(option);
    }

    public static SurroundingStoreLocationUtil getInstance(Context context) {
        // Keeps the application context, so the long-lived client does not hold on to the calling
        // Activity.
        if (instance == null) instance = new SurroundingStoreLocationUtil(context.getApplicationContext());
        return instance;
    }

    public void requestLocClick(LocationCallback callBack) {
        mCallBack = callBack;
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 marks a successful fix.
        if (amapLocation.getErrorCode() == 0) {
            // The three parts are joined directly, with no separator between them.
            String address = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict();
            mCallBack.onAddressLocated(address, amapLocation.getLatitude(), amapLocation.getLongitude());
        } else {
            Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                    + amapLocation.getErrorInfo());
        }
    }
}
