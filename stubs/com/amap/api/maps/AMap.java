// Stand-in for the AMap map controller (com.amap.api.maps.AMap): a map renderer is not rebuilt. The map keeps
// the markers, the camera and the marker click listener it is given; performMarkerClick is a tap on a marker.
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerClickListener markerClickListener;
    private CameraUpdate camera;

    AMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    /** 供运行读取：加到地图上的标记，按添加的顺序 */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** 供运行读取：最后一次移动到的镜头，没移动过时为 null */
    public CameraUpdate getCamera() {
        return camera;
    }

    /** 供运行使用：点一下标记，交给点击监听；返回监听是否处理了这次点击 */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
