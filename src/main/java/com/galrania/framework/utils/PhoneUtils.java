/*
 * Validates phone number strings against precompiled patterns for mobile and landline numbers, and
 * null is never valid.
 */
package com.galrania.framework.utils;

import java.util.regex.Pattern;

/**
 * 电话号码校验
 */
public class PhoneUtils {

    /**
     * 手机号：1 开头的 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 固定电话：可带 3~4 位区号（可用 - 分隔），7~8 位号码
     */
    private static final Pattern TELEPHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

    private PhoneUtils() {
    }

    public static boolean isMobile(String number) {
        // "13800000000" matches, while "12000000000" fails because the second digit must be 3 to
        // 9.
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * 手机号或固定电话
     */
    public static boolean isPhone(String number) {
        // Landlines may omit the area code, so both "010-12345678" and "12345678" are accepted.
        return number != null && (isMobile(number) || TELEPHONE.matcher(number).matches());
    }
}
