// Stands in for Baidu's map marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    public final LatLng position;
    public final BitmapDescriptor icon;
    BaiduMap map;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    /** Moves the marker to the end (top) of its map's overlay list. */
    public void setToTop() {
        if (map != null && map.overlays.remove(this)) {
            map.overlays.add(this);
        }
    }
}
