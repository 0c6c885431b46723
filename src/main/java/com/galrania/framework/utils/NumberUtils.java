/*
 * Parses decimal integers, falling back to a caller's default.
 */
package com.galrania.framework.utils;

/**
 * 数字解析
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * 解析失败（含 null）时返回 defaultValue
     */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is trimmed, so " 42 " gives 42. "4.2", "", or values beyond
            // the int range give defaultValue.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
