/*
 * Stand-in for the AMap 3D map SDK's camera moves (com.amap.api.maps, not served): a bounds move centres the
 * camera on the bounds and keeps the zoom.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate changeLatLng(final LatLng target) {
        return camera -> new CameraPosition(target, camera.zoom);
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return camera -> new CameraPosition(camera.target, zoom);
    }

    /**
     * Keeps the zoom and ignores padding, whereas AMap zooms to fit the bounds.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        return camera -> new CameraPosition(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2), camera.zoom);
    }
}
