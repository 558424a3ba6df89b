package com.tortetix.ad.params;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.tortetix.ad.utils.AdLog;
import com.tortetix.ad.utils.Preconditions;

import java.lang.ref.WeakReference;

/**
 * The context parameter for Ad.<br>
 * Some of Ad need the activity context for running.<br>
 *
 */
public class AdContext extends ContextWrapper {

    /**
     * The Ad Activity context.
     */
    private final WeakReference<Activity> mActivityRef;

    /***
     * create AdContext.
     *
     * @param context application context.
     * @param activity Activity, may be null.
     * @return Return AdContext.
     */
    public static AdContext crateAdContext(Context context, Activity activity) {
        // context is required. A null activity only logs a warning.
        Preconditions.checkNotNull(context, "context should not be null");

        if (activity == null) {
            AdLog.w("AdContext:activity is sadly null!");
        }
        return new AdContext(context, activity);
    }

    private AdContext(Context context, Activity activity) {
        // Wraps the application context. The activity is held weakly, so this object does not keep
        // it alive.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        mActivityRef = activity != null ? new WeakReference<Activity>(activity) : null;
    }

    /**
     * Get the Activtiy.
     *
     * @return Maybe null.
     */
    public final Activity getActivity() {
        // Null if no activity was given or it has been collected.
        return mActivityRef != null ? mActivityRef.get() : null;
    }
}
