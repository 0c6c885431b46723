/*
 * Validates a form phone field by delegating to PhoneUtils.isPhone, accepting mobile or landline
 * numbers.
 */
package com.galrania.framework.utils;

/**
 * 表单校验
 */
public class ValidateUtils {

    private ValidateUtils() {
    }

    /**
     * 手机号或固定电话
     */
    public static boolean isPhoneValid(String number) {
        return PhoneUtils.isPhone(number);
    }
}
