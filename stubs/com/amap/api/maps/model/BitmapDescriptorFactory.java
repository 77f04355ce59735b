// Stand-in for AMap's icon factory (com.amap.api.maps.model.BitmapDescriptorFactory): part of the map renderer
// stand-in.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
