/*
 * Holds two AdMob options as final fields, set once in the constructor and read directly by
 * callers.
 */
package com.tortetix.ad.params.cfg;

/**
 * AdMob settings of a request.
 */
public class AdmobAdConfig {

    /** Images come as URLs only, without their drawables. */
    public final boolean mReturnUrlsForImageAssets;
    /** The page the ad is shown beside, for targeting; null for none. */
    public final String mContentUrl;

    public AdmobAdConfig(boolean returnUrlsForImageAssets, String contentUrl) {
        mReturnUrlsForImageAssets = returnUrlsForImageAssets;
        mContentUrl = contentUrl;
    }
}
