/*
 * Stand-in for the AMap 3D map SDK's marker icons (com.amap.api.maps.model, not served).
 */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
