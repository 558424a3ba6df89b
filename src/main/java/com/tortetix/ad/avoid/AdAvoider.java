/*
 * Keeps one process-wide flag, true when the device's global ADB setting is on, that callers read
 * to decide on serving no ads. The flag is computed at construction and again on each detect().
 */
package com.tortetix.ad.avoid;

import android.content.Context;
import android.provider.Settings;

/**
 * Tells whether this device should get no ads: one with USB debugging on is taken for a
 * developer's or a tester's device, whose views and clicks would not be real.
 */
public class AdAvoider {

    private static AdAvoider sInstance;

    private final Context mContext;
    private volatile boolean mNoad;

    private AdAvoider(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        detect();
    }

    /**
     * The context of the first call is the one kept; contexts passed in later calls are ignored.
     */
    public static synchronized AdAvoider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdAvoider(context);
        }
        return sInstance;
    }

    /**
     * Checks the device again.
     */
    public void detect() {
        // A missing setting reads as 0, which leaves the flag false.
        mNoad = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    /**
     * @return the result of the last check.
     */
    public boolean isNoad() {
        return mNoad;
    }
}
