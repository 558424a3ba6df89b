/*
 * Lazily creates one shared instance; start only logs an informational message under id -1 and
 * changes nothing.
 */
package com.tortetix.ad.fbreplace;

import android.content.Context;

import com.tortetix.ad.utils.AdLog;

/**
 * Replaces Facebook ad sources by others where Facebook can't serve. No ad source of this build is
 * Facebook's, so there is nothing to replace: start only says so.
 */
public class FbReplaceManager {

    private static FbReplaceManager sInstance;

    /**
     * The context is not used; synchronized keeps concurrent first calls from creating two
     * instances.
     */
    public static synchronized FbReplaceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FbReplaceManager();
        }
        return sInstance;
    }

    public void start() {
        AdLog.i(-1, "FbReplaceManager", "no Facebook ad source to replace");
    }
}
