package com.belriria.yishuji.utils;

import com.amap.api.location.AMapLocation;

/**
 * A location fix as the attendance tabs show it.
 */
public class mapUtils {

    /** The fix's address, when one was found, over its coordinates and accuracy; a failed fix says so. */
    public static String getLocationStr(AMapLocation location) {
        // Any nonzero code means no usable fix, so the coordinates are not read.
        if (location.getErrorCode() != 0) {
            return "定位失败";
        }
        StringBuilder text = new StringBuilder();
        // An empty address adds no line. The coordinates follow either way.
        if (!location.getAddress().isEmpty()) {
            text.append(location.getAddress()).append("\n");
        }
        text.append("经度：").append(location.getLongitude()).append("  纬度：").append(location.getLatitude())
                .append("\n精度：").append(location.getAccuracy()).append("米");
        return text.toString();
    }
}
