// Stand-in for the Inneractive SDK (com.inneractive.api.ads.sdk): the SDK's set-up, needed before
// an ad view loads.
package com.inneractive.api.ads.sdk;

import android.content.Context;

public class InneractiveAdManager {

    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized;
    }

    /** This stand-in logs nothing. */
    public static void setLogLevel(int level) {
    }
}
