/*
 * Declares the two outcomes a client can receive for one ad request: a loaded ad, or an error with
 * its status code.
 */
package com.tortetix.ad.ads;

import com.tortetix.ad.AdStatusCode;

/**
 * The client's listener for one ad request.
 */
public interface AdLoadListener {

    void onAdLoaded(Ad ad);

    /**
     * @param ad the ad that failed, or null when the request failed before any ad was made.
     */
    void onError(Ad ad, AdStatusCode statusCode);
}
