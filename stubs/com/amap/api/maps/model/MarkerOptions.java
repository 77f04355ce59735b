// Stand-in for AMap's marker description (com.amap.api.maps.model.MarkerOptions): position, title and icon of
// a marker to add to the map stand-in.
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
