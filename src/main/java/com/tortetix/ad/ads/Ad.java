package com.tortetix.ad.ads;

/**
 * A loaded ad.
 */
public interface Ad {

    /**
     * Releases what the ad holds.
     */
    void destroy();
}
