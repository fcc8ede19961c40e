/*
 * Stand-in for the AMap 3D map SDK's marker (com.amap.api.maps.model, not served): a position and a title on
 * the map's list of markers; the stand-in map draws no info window.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> markers;
    private final LatLng position;
    private final String title;

    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
    }

    public void destroy() {
        markers.remove(this);
    }
}
