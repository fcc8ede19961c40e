/*
 * Stand-in for the AMap 3D map SDK's camera move (com.amap.api.maps, not served).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition camera);
}
