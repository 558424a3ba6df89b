// Stand-in for the commerce SDK's lock-screen plug-in (com.jiubang.commerce.dyload): plain, it logs
// what it is set up with, under the tag "ChargeLockerAPI".
package com.jiubang.commerce.dyload.pl.chargelocker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class ChargeLockerAPI {

    private static final String TAG = "ChargeLockerAPI";

    public static void setShowLog(Context context, boolean show) {
        Log.i(TAG, "showLog " + show);
    }

    public static void setLockerSwitch(Context context, boolean followSystem) {
        Log.i(TAG, "lockerSwitch " + followSystem);
    }

    public static void initAPI(Context context, String advertisingId, long installedTime, int entrance,
                               String buyChannel, int cid) {
        Log.i(TAG, "init adid=" + advertisingId + " installedTime=" + installedTime + " buyChannel=" + buyChannel);
    }

    public static void openChargeLockerActivity(Activity activity) {
        Log.i(TAG, "open");
    }
}
