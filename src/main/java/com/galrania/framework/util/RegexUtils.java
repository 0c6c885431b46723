/*
 * Checks mobile numbers by delegating to PhoneUtils.isMobile, which treats null as invalid.
 */
package com.galrania.framework.util;

import com.galrania.framework.utils.PhoneUtils;

/**
 * 正则校验
 */
public class RegexUtils {

    private RegexUtils() {
    }

    public static boolean isMobilePhone(String number) {
        return PhoneUtils.isMobile(number);
    }
}
