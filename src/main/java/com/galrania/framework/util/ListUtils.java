/*
 * Null-safe emptiness check for lists, so callers need no separate null test.
 */
package com.galrania.framework.util;

import java.util.List;

/**
 * List 工具
 */
public class ListUtils {

    private ListUtils() {
    }

    /**
     * null 或没有元素时返回 true
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
