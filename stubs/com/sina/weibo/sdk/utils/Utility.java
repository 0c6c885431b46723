// Stand-in for the Weibo SDK: small helpers.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /**
     * A new random identifier.
     */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
