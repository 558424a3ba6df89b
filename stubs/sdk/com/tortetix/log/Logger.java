// Stand-in for the maker's logging library (com.tortetix.log): writes to android.util.Log.
package com.tortetix.log;

import android.util.Log;

public class Logger {

    public static boolean isEnabled() {
        return true;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
