package com.dallalix.aboutus.util;

import com.dallalix.aboutus.entity.PointLonLat;

/**
 * @Description:启用高德地图需要转换坐标
 */
public class CoordinateUtil {

    public static double pi = Math.PI;

    /**
     * @return mars_lat: 纬度 ， mars_lon: 经度
     * Description:百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换
     * 即 百度 转 谷歌
     */
    public static PointLonLat baiduToGaode(float bd_lon, float bd_lat) {
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi * 3000.0 / 180.0);
        double mars_lon = z * Math.cos(theta);
        double mars_lat = z * Math.sin(theta);
        return new PointLonLat(mars_lon, mars_lat);
    }
}
