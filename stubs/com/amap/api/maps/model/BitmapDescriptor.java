/*
 * Stand-in for the AMap 3D map SDK's marker icon (com.amap.api.maps.model, not served); the stand-in map draws
 * no markers, so the icon holds nothing.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
