/*
 * Stand-in for the AMap 3D map SDK's view (com.amap.api.maps, not served): it renders no map, only a plain
 * background, and holds the AMap that keeps the markers and the camera.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    /** The map is loaded once it is shown. */
    public void onResume() {
        map.loaded();
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
