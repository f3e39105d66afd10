package com.lanmenex.smartlife.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the camera screens show them.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** "yyyy-MM-dd" (local time) to milliseconds; 0 when the text is no such date. */
    public static long dateToStamp(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuring(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Seconds as the alarm list shows them: a time stamp (seconds since 1970) as local
     * "yyyy-MM-dd HH:mm:ss"; a shorter span (less than a day, an event's length) as "mm:ss" or
     * "h:mm:ss".
     */
    public static String timestampToTime(long seconds) {
        if (seconds < 24 * 3600) {
            return formatDuring(seconds * 1000);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
    }
}
