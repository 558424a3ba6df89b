/*
 * Formats log messages and writes them under one tag, only while the flag set by setShowLog is on.
 * Each overload joins its parts, optionally with a module prefix, and passes the text to log,
 * which drops it when logging is off.
 */
package com.tortetix.ad.utils;

import android.util.Log;

/**
 * The ad library's log, written to android.util.Log while it is switched on.
 */
public class AdLog {

    private static final String TAG = "TortetixAd";
    /**
     * The flag is volatile, so a switch made on one thread is seen by logging on other threads.
     */
    private static volatile boolean sShowLog;

    public static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }

    public static boolean isShowLog() {
        return sShowLog;
    }

    public static void d(String... msgs) {
        log(Log.DEBUG, join(msgs), null);
    }

    public static void d(int virtualModuleId, String method, String... msgs) {
        log(Log.DEBUG, module(virtualModuleId, method, msgs), null);
    }

    public static void i(int virtualModuleId, String method, String... msgs) {
        log(Log.INFO, module(virtualModuleId, method, msgs), null);
    }

    public static void w(String... msgs) {
        log(Log.WARN, join(msgs), null);
    }

    public static void w(String msg, Throwable throwable) {
        log(Log.WARN, msg, throwable);
    }

    public static void w(int virtualModuleId, String method, String... msgs) {
        log(Log.WARN, module(virtualModuleId, method, msgs), null);
    }

    public static void e(String... msgs) {
        log(Log.ERROR, join(msgs), null);
    }

    public static void e(int virtualModuleId, String method, String... msgs) {
        log(Log.ERROR, module(virtualModuleId, method, msgs), null);
    }

    private static String module(int virtualModuleId, String method, String... msgs) {
        // For example, module(4872, "load", "a", "b") gives "[vmId:4872][load]ab".
        return "[vmId:" + virtualModuleId + "][" + method + "]" + join(msgs);
    }

    private static String join(String... msgs) {
        // Parts are joined with no separator, and a null part appears as the text null.
        StringBuilder builder = new StringBuilder();
        for (String msg : msgs) {
            builder.append(msg);
        }
        return builder.toString();
    }

    private static void log(int priority, String msg, Throwable throwable) {
        if (sShowLog) {
            // When there is a throwable, its stack trace follows the message on a new line.
            Log.println(priority, TAG, throwable != null ? msg + '\n' + Log.getStackTraceString(throwable) : msg);
        }
    }
}
