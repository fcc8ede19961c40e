/*
 * Stand-in for the AMap 3D map SDK's camera (com.amap.api.maps.model, not served).
 */
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
