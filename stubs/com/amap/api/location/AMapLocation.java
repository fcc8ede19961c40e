/*
 * Stand-in for the AMap location SDK's fix (com.amap.api.location, not served): Android's fix and its address,
 * or, as the SDK gives when it can't locate, an error code with no coordinates.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation {
    private final Location location;
    private final String address;
    private final int errorCode;

    AMapLocation(Location location, String address, int errorCode) {
        this.location = location;
        this.address = address;
        this.errorCode = errorCode;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public String getAddress() {
        return address;
    }
}
