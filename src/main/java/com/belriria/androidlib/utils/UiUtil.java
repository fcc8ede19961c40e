package com.belriria.androidlib.utils;

import android.content.Context;
import android.widget.Toast;

import java.net.URLDecoder;

/**
 * What the app stores, its toasts, and decoding of the server's URL-encoded text.
 */
public class UiUtil {
    /**
     * Every key lives in this one file; renaming it loses all stored values.
     */
    private static final String PREFERENCES = "yishuji";

    /** The stored value of the key, or "" when nothing is stored. */
    public static String getInformation(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveInformation(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Decodes URL-encoded UTF-8 text; null gives "". */
    public static String toUTF8(String text) {
        if (text == null) {
            return "";
        }
        try {
            // "+" decodes to a space; a malformed "%" sequence throws and the text comes back as
            // it is.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Managers are stored with the position "0". */
    public static boolean isManager(Context context) {
        // The constant is on the left, so "" (nothing stored) gives false.
        return "0".equals(getInformation(context, Setting.POSITION));
    }
}
