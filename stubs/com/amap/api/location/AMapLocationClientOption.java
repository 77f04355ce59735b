// Stand-in for AMap's location options (com.amap.api.location.AMapLocationClientOption): part of the location
// device stand-in, which reports the one location a run sets whatever the options say.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean b) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean b) {
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean b) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean b) {
        return this;
    }
}
