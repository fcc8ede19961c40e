package com.belriria.androidlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the app shows and sends them.
 */
public class TimeUtil {

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getTimeNow() {
        // A new format on each call, since a SimpleDateFormat must not be shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A stored "yyyy-MM-dd HH:mm:ss" time shown to the minute; other text is shown as it is. */
    public static String getStringDate(String time) {
        try {
            // A null or unparseable time ends in the catch and comes back unchanged.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        } catch (Exception e) {
            return time;
        }
    }

    /** The number of days from the start date to the end date ("yyyy-MM-dd"), both counted. */
    public static String calculatedDate(String start, String end) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // The same day gives 0 + 1 = 1; an end one day before the start gives 0. Any
            // unparseable date gives "".
            long days = (format.parse(end).getTime() - format.parse(start).getTime()) / (24L * 60 * 60 * 1000);
            return String.valueOf(days + 1);
        } catch (Exception e) {
            return "";
        }
    }
}
