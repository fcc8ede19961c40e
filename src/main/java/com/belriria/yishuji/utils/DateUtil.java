package com.belriria.yishuji.utils;

/**
 * Dates as the lists and details show them.
 */
public class DateUtil {

    /** The day of a stored time ("yyyy-MM-dd HH:mm:ss" or its first 11 characters), as "yyyy-MM-dd". */
    public static String getTimes(String time) {
        // The string is trimmed first, so padding doesn't count toward the ten characters. A
        // shorter string comes back whole, and a null throws.
        time = time.trim();
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /** A "start~end" range, shown as "start 至 end". */
    public static String getDate(String range) {
        // Every ~ is replaced, not just the first.
        return range.replace("~", " 至 ");
    }
}
