/*
 * Formats and parses dates with SimpleDateFormat in the CHINA locale. Current time uses the server
 * format with seconds, and list times use the shorter display format. Most methods are aliases
 * that end in format or parse.
 */
package com.galrania.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的格式化与解析
 */
public class DateUtils2 {

    /**
     * 服务端使用的时间格式
     */
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 列表中显示的时间格式
     */
    public static final String DISPLAY_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 解析服务端时间用（只在主线程使用）
     */
    public static final SimpleDateFormat PARSE_FORMAT = new SimpleDateFormat(DEFAULT_FORMAT, Locale.CHINA);

    private DateUtils2() {
    }

    public static String format(Date date, String pattern) {
        // A new formatter is built on each call, so no formatter state is shared between callers.
        // The device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 按列表显示格式 {@link #DISPLAY_FORMAT} 格式化
     */
    public static String format(Date date) {
        return format(date, DISPLAY_FORMAT);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /**
     * 毫秒时间按 {@link #DISPLAY_FORMAT} 格式化，如刷新时间
     */
    public static String formatTime(long millis) {
        // Seconds are dropped, so a time of 12:05:59 shows as 12:05.
        return formatDate(millis, DISPLAY_FORMAT);
    }

    public static Date parse(String text, String pattern) throws ParseException {
        // Parsing reads from the start of text and does not reject trailing characters. Text that
        // does not match the pattern raises ParseException.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        return parse(text, pattern);
    }

    /**
     * 当前时间，服务端格式 {@link #DEFAULT_FORMAT}
     */
    public static String getCurrentTime() {
        return format(new Date(), DEFAULT_FORMAT);
    }

    public static String now() {
        return getCurrentTime();
    }

    public static String getNow() {
        return getCurrentTime();
    }
}
