// Stand-in for the Millennial SDK (com.millennialmedia): initialized once with an activity; keeps
// the app info (site id) that every request goes out with.
package com.millennialmedia;

import android.app.Activity;

public class MMSDK {

    private static volatile boolean initialized;
    static volatile AppInfo appInfo;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * @throws MMException without an activity.
     */
    public static void initialize(Activity activity) throws MMException {
        if (activity == null) {
            throw new MMException("initialize needs an activity");
        }
        initialized = true;
    }

    public static void setAppInfo(AppInfo info) {
        appInfo = info;
    }
}
