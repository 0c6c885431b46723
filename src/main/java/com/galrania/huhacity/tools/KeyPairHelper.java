package com.galrania.huhacity.tools;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 第三方登录时生成 RSA 密钥对（同 KeyHelper）
 */
public class KeyPairHelper {

    /**
     * @return "public" 公钥，"private" 私钥
     */
    public static Map<String, String> generateKeys() throws NoSuchAlgorithmException {
        return KeyHelper.generateKeyPair();
    }
}
