/*
 * Formats a millisecond time for list display as "yyyy-MM-dd HH:mm" by delegating to
 * DateUtils2.formatTime.
 */
package com.galrania.framework.util;

import com.galrania.framework.utils.DateUtils2;

/**
 * 时间显示
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 毫秒时间按列表显示格式格式化，如刷新时间
     */
    public static String formatTime(long millis) {
        return DateUtils2.formatTime(millis);
    }
}
