// Stand-in for the commerce SDK's debug switch (com.jb.ga0.commerce.util): a flag and a log.
package com.jb.ga0.commerce.util;

import android.util.Log;

public class DebugSwitch {

    private static volatile boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void log(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }
}
