/*
 * Gets a single high-accuracy location fix from the AMap location client, hands the result to a
 * caller's callback, and saves city and location data through SettingUtil. getInstance lazily
 * builds one shared instance whose constructor configures the client and registers the instance as
 * its listener. requestLocClick stores the callback and starts locating on a worker thread. When
 * the client reports back, onLocationChanged saves the city name and area code. On success it
 * calls the callback with the area code and then with the coordinates; on failure it calls it with
 * null. Either way it then stores a JSON snapshot of the fix.
 */
package com.dallalix.aboutus.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dallalix.aboutus.callbacks.LocationCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GaoDeLocationUtil implements AMapLocationListener {
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public static GaoDeLocationUtil instance;
    private LocationCallback mCallBack;
    private Context mContext;

    /**
     * The Context passed here is kept for the singleton's lifetime and also reaches SettingUtil
     * whenever a fix arrives.
     */
    private GaoDeLocationUtil(Context context) {
        mContext = context;
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置高精度定位模式
        mLocationOption.setNeedAddress(true); // 设置是否返回地址信息
        // With once-location set, each startLocation yields one fix, so every new fix needs
        // another requestLocClick call.
        mLocationOption.setOnceLocation(true); //只定位一次
        mLocationOption.setWifiActiveScan(true); //设置是否强制刷新WIFI
        mLocationOption.setMockEnable(false); //设置是否允许模拟定位
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Replaces any earlier callback, so a result is delivered only to the callback set by the most
     * recent call.
     */
    public void requestLocClick(LocationCallback callBack) {
        mCallBack = callBack;
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                mLocationClient.startLocation();
            }
        });
    }

    /**
     * The instance is created lazily without synchronization, and only the first call's context is
     * used; later context arguments are ignored.
     */
    public static GaoDeLocationUtil getInstance(Context context) {
        if (instance == null) instance = new GaoDeLocationUtil(context);
        return instance;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {

            // Only error code zero takes the success branch; every other code is logged with its
            // message and reported as failure.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                amapLocation.getAdCode();
                // The default city is saved as the name cleaned by StringUtil.getRealCityName,
                // while the current located city is saved as the area code.
                SettingUtil.getInstance(mContext).putDefaultCity(StringUtil.getRealCityName(amapLocation.getCity()));
                SettingUtil.getInstance(mContext).putCurrentLocatedCity(amapLocation.getAdCode());
                // On success the callback fires twice, first with the area code and then with
                // latitude and longitude.
                mCallBack.onCityLocated(amapLocation.getAdCode());

                LogUtil.V("高德地图定位到的纬度:" + latitude);
                LogUtil.V("高德地图定位到的经度:" + longitude);
                LogUtil.V("地区编码:" + amapLocation.getAdCode());
                mCallBack.onCityLocated(latitude, longitude);
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // A null area code tells the callback that locating failed.
                mCallBack.onCityLocated(null);
            }
            // Runs after both branches, so the stored snapshot also records failed fixes with
            // their error code and message.
            updateLocationInfo(amapLocation);
        }
    }

    /**
     * Builds a flat JSON object with a fixed key set and saves it through SettingUtil.putLocation;
     * building, formattedAddress, neighborhood and township are always written as empty strings. A
     * JSONException only prints its stack trace, and nothing is stored in that case.
     */
    private void updateLocationInfo(AMapLocation amapLocation) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("code", amapLocation.getErrorCode());
            jo.put("msg", amapLocation.getErrorInfo());
            jo.put("building", "");
            jo.put("city", amapLocation.getCity());
            jo.put("citycode", amapLocation.getCityCode());
            jo.put("district", amapLocation.getDistrict());
            jo.put("formattedAddress", "");
            jo.put("latitude", amapLocation.getLatitude());
            jo.put("longitude", amapLocation.getLongitude());
            jo.put("neighborhood", "");
            jo.put("province", amapLocation.getProvince());
            jo.put("township", "");
            SettingUtil.getInstance(mContext).putLocation(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
