// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient): a location device is not
// rebuilt. After startLocation it reports, on the main looper, the location a run set with setTestLocation,
// or an AMapLocation.ERROR_NO_LOCATION failure when none is set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static volatile AMapLocation testLocation;

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** 供运行使用：设定以后定位要报告的位置；null 表示定位不到 */
    public static void setTestLocation(AMapLocation location) {
        testLocation = location;
    }

    public void setLocationListener(AMapLocationListener l) {
        listener = l;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final AMapLocationListener l = listener;
        if (l == null) return;
        AMapLocation location = testLocation;
        final AMapLocation fix = location != null ? location
                : new AMapLocation(AMapLocation.ERROR_NO_LOCATION, "no location available");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onLocationChanged(fix);
            }
        });
    }
}
