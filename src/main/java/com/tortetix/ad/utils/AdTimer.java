/*
 * Returns the device's wall-clock time in milliseconds, read through System.currentTimeMillis.
 */
package com.tortetix.ad.utils;

public class AdTimer {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
