/*
 * Null-safe string checks: emptiness by length, and equality in which two nulls are equal. isEqual
 * and isEquals are aliases of equals.
 */
package com.galrania.framework.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * null 或长度为 0 时返回 true（不去除空白，需要时调用方自行 trim）
     */
    public static boolean isEmpty(CharSequence str) {
        // A string of spaces has nonzero length, so " " is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 两个字符串内容相同（都为 null 也算相同）
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return equals(a, b);
    }

    public static boolean isEquals(String a, String b) {
        return equals(a, b);
    }
}
