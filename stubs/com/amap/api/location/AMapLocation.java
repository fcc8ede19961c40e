/*
 * Stand-in for the AMap location SDK's fix (com.amap.api.location, not served): Android's fix and its address.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation {
    private final Location location;
    private final String address;

    AMapLocation(Location location, String address) {
        this.location = location;
        this.address = address;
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
