/*
 * Stand-in for the AMap location SDK's options (com.amap.api.location, not served): the stand-in client always
 * asks Android for GPS fixes, so the mode changes nothing.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }
}
