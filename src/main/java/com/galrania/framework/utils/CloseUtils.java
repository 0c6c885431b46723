/*
 * Closes a stream or other Closeable inside finally blocks, accepting a null argument and
 * swallowing any IOException thrown by close.
 */
package com.galrania.framework.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流
 */
public class CloseUtils {

    private CloseUtils() {
    }

    /**
     * 关闭，忽略 null 和关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // 忽略
        }
    }
}
