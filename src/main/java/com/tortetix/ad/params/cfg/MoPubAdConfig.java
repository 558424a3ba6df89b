/*
 * Holds a request's MoPub keywords and its native settings; both are fixed in the constructor and
 * read as public fields.
 */
package com.tortetix.ad.params.cfg;

/**
 * MoPub settings of a request.
 */
public class MoPubAdConfig {

    public final String mKeyWords;
    public final MoPubNativeConfig mMoPubNativeConfig;

    public MoPubAdConfig(String keyWords, MoPubNativeConfig nativeConfig) {
        mKeyWords = keyWords;
        mMoPubNativeConfig = nativeConfig;
    }
}
