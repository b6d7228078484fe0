/*
 * Converts between timestamps, date strings and display text. Formatters that multiply by 1000
 * take epoch seconds, while getFormatedDateTime1 and getTimeFormatText1 take milliseconds. The
 * relative labels compare against the current clock using fixed unit constants, where a month is
 * 31 days and a year is 12 such months. getStringTimeFormatText parses a date string, trims it to
 * seconds and hands it to getTimeFormatText. Each call builds its own SimpleDateFormat, so no
 * formatter state is shared between calls.
 */
package com.synovex.alock.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换
 */

public class TimerUtils {

    public static final int JD_STYLE = 0;

    public static final int VIP_STYLE = 1;

    /**
     * A year here is 12 × 31 days, which is 372 days in milliseconds, so year counts come out
     * slightly lower than calendar years.
     */
    private static final long year = 12 * 31 * 24 * 60 * 60 * 1000L;

    /**
     * Every month counts as 31 days, so a 30-day gap is still reported in days.
     */
    private static final long month = 31 * 24 * 60 * 60 * 1000L;

    private static final long day = 24 * 60 * 60 * 1000L;

    private static final long hour = 60 * 60 * 1000L;

    private static final long minute = 60 * 1000L;

    public static final String TIME_STYLE_ONE = "HH:mm:ss";

    public static final String TIME_STYLE_TWO = "HH时mm分ss秒";

    public static final String TIME_STYLE_THREE = "dd:HH:mm:ss";

    public static final String TIME_STYLE_FOUR = "dd天HH时mm分";

    public static final String TIME_STYLE_FIVE = "dd天HH时mm分ss秒";

    public static final int DEFAULT_STYLE = 3;

    public static String[] getNumInTimerStr(String str) {// 获取实时时间的数字
        // Splits on each non-digit character, so "12时05分09秒" gives ["12","05","09"] because
        // String.split drops trailing empty strings. Two separators in a row leave an empty entry
        // between them.
        String[] strArray = str.split("[^\\d]");
        return strArray;
    }

    public static char[] getNonNumInTimerStr(String str) {// 获取实时时间的非数字
        // Keeps only the separators, in order: "12时05分09秒" gives ['时','分','秒']. Paired with
        // getNumInTimerStr, this lets digits and labels be interleaved again.
        String nonNumStr = str.replaceAll("\\d", "");
        char[] nonNumbers = nonNumStr.toCharArray();
        return nonNumbers;
    }

    public static ForegroundColorSpan getTextColorSpan(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return new ForegroundColorSpan(Color.parseColor(color));
    }

    public static void setContentSpan(SpannableString ss, Object what, int start, int end) {
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range is not covered
        // by the span.
        ss.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static String getFormatedDateTime(long time) {
        // Uses the default locale and the device time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Input is in seconds, so 1 becomes 1000 ms.
        Date date = new Date(time * 1000 + 0);
        return sDateFormat.format(date);
    }

    public static String getFormatedDateTime1(long time) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Same pattern as getFormatedDateTime, but the input is already in milliseconds.
        Date date = new Date(time + 0);
        return sDateFormat.format(date);
    }

    public static String getFormatedDateTime2(long time) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time * 1000 + 0);
        return sDateFormat.format(date);
    }

    public static String getSimpleFormatedDateTime(long time) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time * 1000 + 0);
        return sDateFormat.format(date);
    }

    public static String getCatalogTime(long time) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date date = new Date(time * 1000 + 0);
        return sDateFormat.format(date);
    }

    public static String getWeek() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Sunday maps to the day character and
        // the other days map to numerals.
        String mWay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return "星期" + mWay;
    }

    /**
     * 日期转成long类型
     */
    public static long stringToLong(String strTime) throws ParseException {
        // Returns epoch milliseconds. Unparseable input throws ParseException, and 0 is returned
        // only if parsing yields null.
        Date date = stringToDate(strTime, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return 0;
        } else {
            long l = date.getTime();
            String str = String.valueOf(l);
            return l;
        }
    }

    /**
     * 日期转成long类型
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        Date date = stringToDate(strTime, formatType);
        if (date == null) {
            return 0;
        } else {
            // Keeps the first ten digits of the millisecond string, which equals seconds for
            // 13-digit values: 1500000000123 becomes 1500000000.
            return Long.parseLong(String.valueOf(date.getTime()).substring(0, 10));
        }
    }

    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        // Locale.CHINA fixes the locale used for parsing; the time zone is still the device
        // default.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType,
                Locale.CHINA);
        Date date = formatter.parse(strTime);
        return date;
    }

    /**
     * 日期转成MM-dd 例如：07-05 01-05
     */
    public static String[] getRoadDateTime(long time) {
        String mmdd[] = new String[2];
        // Input is in seconds. The "yyyy-MM-dd" text splits into three parts, and month and day
        // are returned, for example ["07","05"].
        String date = getSimpleFormatedDateTime(time);
        String ks[] = date.split("-");
        if (ks.length > 2) {
            mmdd = new String[]{ks[1], ks[2]};
            return mmdd;
        }
        return null;
    }

    /**
     * 根据给的时间戳，显示多长之前
     */
    public static String getTimeFormatText(int second) {
        if (second < 0) {
            return "";
        }
        // The argument is in seconds, and the 1000l literal makes the product long so it cannot
        // overflow int.
        long diff = System.currentTimeMillis() - second * 1000l;
        Log.d("luobo", "diff:" + diff);
        Log.d("luobo", "year:" + year);
        // Units are tested from largest to smallest with integer division. For example, a diff of
        // 90,000,000 ms (25 h) skips year and month and gives 1 day. Gaps of one minute or less,
        // and future times with a negative diff, give the "just now" label.
        if (diff > year) {
            return diff / year + "年前";
        }

        if (diff > month) {
            return diff / month + "个月前";
        }
        if (diff > day) {
            return diff / day + "天前";
        }

        if (diff > hour) {
            return diff / hour + "个小时前";
        }

        if (diff > minute) {
            return diff / minute + "分钟前";
        }
        return "刚刚";

    }

    public static String getTimeFormatText1(long second) {
        if (second < 0) {
            return "";
        }
        // Here the argument is a millisecond timestamp, compared directly with the clock.
        long diff = System.currentTimeMillis() - second;
        Log.d("luobo", "diff:" + diff);
        Log.d("luobo", "year:" + year);
        if (diff > year) {
            return diff / year + "年前";
        }

        if (diff > month) {
            return diff / month + "个月前";
        }
        if (diff > day) {
            return diff / day + "天前";
        }

        if (diff > hour) {
            return diff / hour + "个小时前";
        }

        if (diff > minute) {
            return diff / minute + "分钟前";
        }
        return "刚刚";

    }

    public static String getStringTimeFormatText(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String inittime = null;
        try {
            Date d = sdf.parse(time);
            // Trims milliseconds to ten-digit seconds. If parsing fails, an empty label is returned.
            inittime = String.valueOf(d.getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // The ten-digit seconds string fits in an int until 2038, after which parseInt throws.
        return getTimeFormatText(Integer.parseInt(inittime));
    }

    public static String changeDistance(float x) {
        if (x > 0) {
            DecimalFormat df = new DecimalFormat("##0.00");
            // Divides by 1000 and formats with exactly two decimals and at least one integer
            // digit: 1234 gives "1.23". Zero or negative input returns "0.0" with one decimal
            // instead.
            String distance = df.format(0.001f * x);
            return distance;
        }
        return "0.0";
    }

    public static String getDiffToString(long diff) {
        if (diff < 0) {
            return "";
        }
        String str = "";
        // Example: 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, so the result is "1天
        // 01:01:01". The day part appears only when it is above zero.
        long days = diff / day;
        long hours = (diff % day) / hour;
        long minutes = (diff % hour) / minute;
        long seconds = (diff % minute) / 1000;
        if (days > 0) {
            str = str + days + "天 ";
        }
        // Values below 10 get a leading zero so each clock field has two digits.
        if (hours > 9) {
            str = str + hours;
        } else {
            str = str + "0" + hours;
        }
        if (minutes > 9) {
            str = str + ":" + minutes;
        } else {
            str = str + ":0" + minutes;
        }
        if (seconds > 9) {
            str = str + ":" + seconds;
        } else {
            str = str + ":0" + seconds;
        }
        return str;
    }

}
