// Stand-in for the AppsFlyer attribution SDK (com.appsflyer): plain.
package com.appsflyer;

import android.util.Log;

/**
 * Only writes the flag to the Android log under the tag AppsFlyerLib, unlike the real SDK, where
 * this call turns the SDK's own debug logging on or off.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debug) {
        Log.i("AppsFlyerLib", "debug log " + debug);
    }
}
