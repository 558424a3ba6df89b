/*
 * Provides null-tolerant string checks and lenient integer parsing that returns a default instead
 * of throwing.
 */
package com.tortetix.ad.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * @return the decimal integer in s, or defaultValue when s holds none.
     */
    public static int toInteger(String s, int defaultValue) {
        // For example, " 42 " gives 42, while "4.2", "" and null give defaultValue. For null, trim
        // throws NullPointerException, which the RuntimeException catch also takes.
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
