// Stand-in for an AMap location fix (com.amap.api.location.AMapLocation): part of the location device stand-in.
// A run builds one with the place it wants reported and hands it to AMapLocationClient.setTestLocation.
package com.amap.api.location;

/**
 * This stub's fields are final and set only through its constructors, and it extends nothing;
 * AMap's AMapLocation extends android.location.Location and has setters such as setErrorCode and
 * setCity.
 */
public class AMapLocation {

    /** 没有设定位置时的错误码 */
    public static final int ERROR_NO_LOCATION = 1;

    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String district;
    private final String adCode;

    /** 定位成功：坐标和地址（省、市、城市编码、区、区域编码） */
    public AMapLocation(double latitude, double longitude, String province, String city, String cityCode,
                        String district, String adCode) {
        this(0, "success", latitude, longitude, province, city, cityCode, district, adCode);
    }

    /** 定位失败 */
    public AMapLocation(int errorCode, String errorInfo) {
        this(errorCode, errorInfo, 0, 0, null, null, null, null, null);
    }

    private AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, String province,
                         String city, String cityCode, String district, String adCode) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.adCode = adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
