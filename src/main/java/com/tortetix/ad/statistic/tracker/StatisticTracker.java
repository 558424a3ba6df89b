/*
 * Keeps each clicked ad's package name and install URL in a private SharedPreferences file, so
 * pending reports survive a restart. watchInstall adds entries. start registers a receiver for
 * package-added broadcasts, and onStartActivity sweeps the pending packages for any that are
 * already installed. Both paths end in reportInstall, which removes the entry before calling its
 * URL, so each install is reported at most once.
 */
package com.tortetix.ad.statistic.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.tortetix.ad.data.http.HttpUtils;
import com.jb.ga0.commerce.util.AppUtils;

/**
 * Reports the install of a clicked ad's app: the ad's install URL is called once its package is
 * installed, seen by the package broadcast or, when the app was not running, at the next activity
 * start.
 */
public class StatisticTracker {

    private static StatisticTracker sInstance;

    private final Context mContext;
    private final SharedPreferences mPending;
    private boolean mStarted;

    private StatisticTracker(Context context) {
        // The application context is kept when one exists, so the singleton does not hold on to an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPending = mContext.getSharedPreferences("tortetix_ad_install", Context.MODE_PRIVATE);
    }

    public static synchronized StatisticTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticTracker(context);
        }
        return sInstance;
    }

    /**
     * The app of a clicked ad: its install is to be reported to the URL.
     */
    public void watchInstall(String packageName, String installCallUrl) {
        // A second click on the same package replaces its URL. commit writes synchronously, so the
        // entry is stored before this method returns.
        mPending.edit().putString(packageName, installCallUrl).commit();
    }

    /**
     * Listens for installed packages.
     */
    public synchronized void start() {
        // Repeated calls register only one receiver.
        if (mStarted) {
            return;
        }
        mStarted = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry package:<name> data, and the filter matches none of them
        // without this scheme. getSchemeSpecificPart then gives the bare package name.
        filter.addDataScheme("package");
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() != null) {
                    reportInstall(intent.getData().getSchemeSpecificPart());
                }
            }
        }, filter);
    }

    /**
     * An activity of the app started: reports the clicked apps installed meanwhile.
     */
    public void onStartActivity(Context context, Intent initialIntent) {
        // initialIntent is not read; every pending package that is installed now is reported.
        for (String packageName : mPending.getAll().keySet()) {
            if (AppUtils.isAppInstalled(context, packageName)) {
                reportInstall(packageName);
            }
        }
    }

    private void reportInstall(String packageName) {
        final String url;
        // Reading and removing the entry under the lock means that when the broadcast and the
        // activity-start sweep race on the same package, it is reported only once. The network
        // call is made outside the lock.
        synchronized (this) {
            url = mPending.getString(packageName, null);
            if (url == null) {
                return;
            }
            mPending.edit().remove(packageName).commit();
        }
        HttpUtils.callInBackground(url, "install report of " + packageName);
    }
}
