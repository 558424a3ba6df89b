// Stand-in for the StartApp SDK (com.startapp.android.publish): keeps the app id that the banners
// load for.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    private static volatile String appId;

    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }

    /**
     * The app id of the last init; null before it.
     */
    public static String getAppId() {
        return appId;
    }
}
