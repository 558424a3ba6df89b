package com.tortetix.ad.loader;

/**
 * The interface For Ad Loader.
 *
 */
public interface AdLoader {

    /**
     * Load Ad from Preparing to Controling and Loading.
     */
    void loadAd();
}
