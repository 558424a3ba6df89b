/*
 * Picks the ad server's base address from string resources, using the test address once
 * setTestServer(true) has been called.
 */
package com.tortetix.ad.data.http;

import android.content.Context;

import com.tortetix.ad.R;

/**
 * Where the ad server is: the string settings ad_server_url and, for debugging,
 * ad_server_test_url.
 */
public class HttpConfig {

    /**
     * volatile, so a switch made on one thread is seen by requests on background threads; it
     * starts false, which selects ad_server_url.
     */
    private static volatile boolean sTestServer;

    public static void setTestServer(boolean isTestServer) {
        sTestServer = isTestServer;
    }

    /**
     * @return the ad server's base address, ending with a slash.
     */
    public static String getServerUrl(Context context) {
        return context.getString(sTestServer ? R.string.ad_server_test_url : R.string.ad_server_url);
    }
}
