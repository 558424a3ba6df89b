/*
 * Throws NullPointerException with the given message, or "null reference" when none is given, if
 * the reference is null; otherwise it does nothing.
 */
package com.tortetix.ad.utils;

public class Preconditions {

    public static void checkNotNull(Object reference) {
        checkNotNull(reference, "null reference");
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }
}
