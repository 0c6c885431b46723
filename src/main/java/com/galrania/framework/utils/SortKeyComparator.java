/*
 * Orders any objects by the string their public getSortKey() returns, found by reflection. Keys
 * starting with a letter come before all other keys, and within each kind keys compare
 * case-insensitively.
 */
package com.galrania.framework.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * 按分组字母（对象的 getSortKey()）排序：字母在前按字母顺序，其它（如 "#"）排在最后
 */
public class SortKeyComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        String left = sortKeyOf(lhs);
        String right = sortKeyOf(rhs);
        boolean leftLetter = isLetter(left);
        boolean rightLetter = isLetter(right);
        // Letter keys sort before non-letter keys, so "B" comes before "#". An empty or null key
        // counts as non-letter.
        if (leftLetter != rightLetter) {
            return leftLetter ? -1 : 1;
        }
        // Within the same kind of key, "a" and "A" compare equal.
        return left.compareToIgnoreCase(right);
    }

    private static boolean isLetter(String key) {
        // Character.isLetter also accepts non-Latin letters such as Chinese characters, so those
        // keys sort with the letters.
        return key.length() > 0 && Character.isLetter(key.charAt(0));
    }

    private static String sortKeyOf(Object item) {
        try {
            // getMethod finds only public methods. A missing method, or any exception inside it,
            // becomes IllegalArgumentException, which aborts the sort.
            Method method = item.getClass().getMethod("getSortKey");
            Object key = method.invoke(item);
            return key == null ? "" : key.toString();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(item.getClass().getName() + " has no getSortKey()", e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(e.getCause());
        }
    }
}
