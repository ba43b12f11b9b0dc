/*
 * Parses server time strings by trying three patterns in turn and formats the results for display.
 * In the last day it gives relative text, in simplified or traditional characters depending on
 * AppApplication.textFont; otherwise it gives an absolute date. Helpers produce month and day
 * pieces, shorten read counts, and test for today by comparing formatted dates. Unparsable input
 * is returned unchanged, or as "" or 0, depending on the method.
 */
package com.calbedor.bj.zxs.utils;

import android.text.TextUtils;

import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的解析与显示。服务端的时间为 "yyyy-MM-dd HH:mm:ss"，也接受 "yyyy-MM-dd HH:mm" 和 "yyyy-MM-dd"
 */
public class TimeUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    /**
     * Durations in milliseconds, used as thresholds by formatTime.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 解析为毫秒时间戳，无法解析时返回 0
     */
    public static long toMillis(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * 列表中的发布时间：将来的时间 "yyyy-MM-dd HH:mm"，一分钟内“刚刚”，一小时内“N分钟前”，一天内“N小时前”，
     * 今年内 "MM-dd HH:mm"，更早 "yyyy-MM-dd"。无法解析时原样返回
     */
    public static String formatTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        // Any textFont other than AppConstant.fanLanguage, including null, selects simplified
        // characters.
        boolean jian = !AppConstant.fanLanguage.equals(AppApplication.textFont);
        long diff = System.currentTimeMillis() - date.getTime();
        // A time later than now shows as an absolute date with hour and minute.
        if (diff < 0) {
            return formatTime(time, true);
        } else if (diff < MINUTE) {
            return jian ? "刚刚" : "剛剛";
        } else if (diff < HOUR) {
            // Integer division truncates. Example: diff 125000 ms gives "2分钟前", and 59 min 59 s
            // gives 59.
            return diff / MINUTE + (jian ? "分钟前" : "分鐘前");
        } else if (diff < DAY) {
            // Example: diff 7200000 ms gives "2小时前"; 23 h 59 min gives 23.
            return diff / HOUR + (jian ? "小时前" : "小時前");
        }
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        // The comparison uses calendar years, not elapsed time. A date two days old from the
        // previous year's last day already shows the full year.
        String pattern = calendar.get(Calendar.YEAR) == thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 日期，showHourMinute 为 true 时带时分，如直播开始时间。无法解析时原样返回
     */
    public static String formatTime(String time, boolean showHourMinute) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat(showHourMinute ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * "yyyy-MM-dd"，阅读历史按这个值分天
     */
    public static String formatDate(long millis) {
        // SimpleDateFormat uses the device's default time zone, so the day boundary follows the
        // phone's setting.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 日期块上的月份，如 "5月"，无法解析时返回 ""
     */
    public static String formatMonth(String time) {
        Date date = parse(time);
        return date == null ? "" : new SimpleDateFormat("M月", Locale.CHINA).format(date);
    }

    /**
     * 日期块上的日，如 "06"，无法解析时返回 ""
     */
    public static String formatDay(String time) {
        Date date = parse(time);
        return date == null ? "" : new SimpleDateFormat("dd", Locale.CHINA).format(date);
    }

    /**
     * 阅读数：一万以上显示为 "1.2万"，不是数字时原样返回
     */
    public static String formatReadCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        long value;
        try {
            // trim lets padded numbers such as " 123 " parse. Anything else that is not a long,
            // including decimals, is returned unchanged.
            value = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return count;
        }
        if (value < 10000) {
            return String.valueOf(value);
        }
        // Float division with one rounded decimal. Example: 12345 gives "1.2万", 15678 gives
        // "1.6万", and 99999 gives "10.0万".
        return String.format(Locale.CHINA, "%.1f万", value / 10000f);
    }

    /**
     * 时间戳是否在今天（本机时区）
     */
    public static boolean isToday(long millis) {
        // Compares calendar days in the default time zone, not 24-hour windows. 23:59 yesterday is
        // not today, even one minute later.
        return formatDate(millis).equals(formatDate(System.currentTimeMillis()));
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Order matters. DateFormat.parse does not need to consume the whole string, so trying
        // "yyyy-MM-dd" first would accept a full timestamp and silently drop its time. Non-lenient
        // parsing rejects out-of-range fields such as month 13.
        for (String pattern : PATTERNS) {
            // A new formatter is created on each attempt because SimpleDateFormat is not
            // thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
