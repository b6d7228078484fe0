package com.synovex.alock.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Money and time text for the lease screens. Durations are in seconds.
 */
public class DateUtil {

    /**
     * The server writes "yyyy-MM-dd HH:mm:ss"; lease end times the app sends are "yyyy.MM.dd HH:mm".
     */
    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm", "yyyy-MM-dd HH:mm"};

    /**
     * Formats a number with a DecimalFormat pattern, rounding half up: (12.345, "0.00") gives
     * "12.35", (0.2 * 100, "0") gives "20".
     */
    public static String getObjToString(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * A server time as seconds since the epoch; 0 when it cannot be read.
     */
    public static long getStringToDate(String time) {
        // Patterns are tried in order, and the first that parses wins.
        for (String pattern : SERVER_PATTERNS) {
            long millis = getStringToDate(time, pattern);
            // 0 marks failure, so a time exactly at the epoch also counts as unread.
            if (millis != 0) {
                // Truncated: 1500 ms gives 1 s.
                return millis / 1000;
            }
        }
        return 0;
    }

    /**
     * A time in the given pattern as milliseconds since the epoch; 0 when it does not match.
     */
    public static long getStringToDate(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        // A new format on each call, because SimpleDateFormat is not thread-safe; the time is read
        // in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing, so month 13 fails instead of rolling into the next year.
        format.setLenient(false);
        try {
            // parse stops once the pattern is satisfied, so text that continues after a matched
            // prefix still parses.
            return format.parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Days, hours and minutes, leading zero units left out: 93900 gives "1天2小时5分钟", 1800 gives
     * "30分钟". A negative value counts as 0.
     */
    public static String formatTime2(int seconds) {
        int s = Math.max(seconds, 0);
        int days = s / 86400;
        int hours = s % 86400 / 3600;
        int minutes = s % 3600 / 60;
        // Hours show once the span reaches an hour, even at 0: 86400 gives "1天0小时0分钟". Seconds are
        // dropped, so 59 gives "0分钟".
        return (days > 0 ? days + "天" : "") + (s >= 3600 ? hours + "小时" : "") + minutes + "分钟";
    }

    /**
     * A clock text "HH:mm:ss" (or "HH:mm" without seconds), each field padded to digits places;
     * hours are not wrapped at a day, e.g. (90061, 2, true) gives "25:01:01". A negative value
     * counts as 0.
     */
    public static String formatTime2(int seconds, int digits, boolean showSeconds) {
        int s = Math.max(seconds, 0);
        String text = pad(s / 3600, digits) + ":" + pad(s % 3600 / 60, digits);
        return showSeconds ? text + ":" + pad(s % 60, digits) : text;
    }

    /**
     * A short span, e.g. 900 gives "15分钟", 3630 gives "1小时30秒", 0 gives "0分钟".
     */
    public static String formatTime3(int seconds) {
        int s = Math.max(seconds, 0);
        String text = (s >= 3600 ? s / 3600 + "小时" : "") + (s % 3600 >= 60 ? s % 3600 / 60 + "分钟" : "")
                + (s % 60 > 0 ? s % 60 + "秒" : "");
        return text.isEmpty() ? "0分钟" : text;
    }

    /**
     * Never shortens: 123 padded to 2 digits stays "123".
     */
    private static String pad(int value, int digits) {
        StringBuilder text = new StringBuilder(String.valueOf(value));
        while (text.length() < digits) {
            text.insert(0, '0');
        }
        return text.toString();
    }
}
