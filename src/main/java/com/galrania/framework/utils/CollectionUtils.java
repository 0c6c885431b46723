/*
 * Null-safe emptiness check for any collection, treating null the same as a collection with no
 * elements.
 */
package com.galrania.framework.utils;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * null 或没有元素时返回 true
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
