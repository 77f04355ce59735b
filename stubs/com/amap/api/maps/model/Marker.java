// Stand-in for a marker on the AMap map (com.amap.api.maps.model.Marker): part of the map renderer stand-in.
// It keeps what it was added with, the object tagged on it and whether its info window is shown.
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private Object object;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
