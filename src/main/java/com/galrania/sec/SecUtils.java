package com.galrania.sec;

/**
 * 加密辅助
 */
public class SecUtils {

    private SecUtils() {
    }

    /**
     * 每次加密使用的随机密钥，与 {@link SFSECCoder#encrypt} 配合
     */
    public static String randomKey() {
        return HexUtil.randomString();
    }
}
