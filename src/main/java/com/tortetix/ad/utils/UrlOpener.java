/*
 * Starts a VIEW intent for a URL, optionally through a chooser and in a new task. An empty URL, or
 * no app to open it, returns false instead of throwing.
 */
package com.tortetix.ad.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlOpener {

    /**
     * Opens the URL with a VIEW intent.
     *
     * @param newTask start it in a task of its own, as a context that is not an Activity needs.
     * @param chooser let the user choose the app that opens it.
     * @return whether an activity was started.
     */
    public static boolean openUrl(Context context, String url, boolean newTask, boolean chooser) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (chooser) {
            // The intent is wrapped first, so the new-task flag below is set on the chooser intent
            // that is actually started.
            intent = Intent.createChooser(intent, null);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AdLog.w("no app opens " + url, e);
            return false;
        }
    }
}
