/*
 * Holds a single final URL field, set once by the constructor.
 */
package com.tortetix.ad.params.cfg;

/**
 * IronScr settings of a request: the creative to show.
 */
public class IronScrAdConfig {

    /** The address of the creative, an HTML page. */
    public final String mUrl;

    public IronScrAdConfig(String url) {
        mUrl = url;
    }
}
