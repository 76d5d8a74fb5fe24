/*
 * Tests whether a string is null or whitespace-only, and the opposite.
 */
package com.le.legamesdk.utils;

public class StringUtil {

    public static boolean isEmptyString(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isEmptyString(str);
    }
}
