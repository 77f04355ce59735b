// Stand-in for AMap's map coordinate (com.amap.api.maps.model.LatLng): part of the map renderer stand-in.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
