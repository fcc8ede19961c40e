/*
 * Holds one Volley request queue for the whole process, created on the first getInstance call and
 * reused after that; every request added through it is tagged TAG, so cancelRequests(TAG) cancels
 * all of them.
 */
package com.belriria.androidlib.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one request queue; every request carries TAG.
 */
public class VolleyUtil {
    public static final String TAG = "VolleyUtil";
    private static VolleyUtil instance;
    private final RequestQueue requestQueue;

    private VolleyUtil(Context context) {
        // The application context keeps the queue from holding on to the first caller's activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyUtil(context);
        }
        return instance;
    }

    public static String getAbsoluteUrl(String name) {
        return Setting.SYS_IP + "/" + name;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Any tag the caller had already set is replaced.
        request.setTag(TAG);
        requestQueue.add(request);
    }

    public void cancelRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
