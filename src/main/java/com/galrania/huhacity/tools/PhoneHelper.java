/*
 * Passes the given phone string to AppHelper.decryptText and returns its result unchanged.
 */
package com.galrania.huhacity.tools;

/**
 * 手机号处理
 */
public class PhoneHelper {

    /**
     * 服务器返回的手机号是加密的（"密文|key"），转成明文后保存为登录账号
     */
    public static String encode(String phone) {
        return AppHelper.decryptText(phone);
    }
}
