/*
 * Builds the loader for a request; each request gets a new sequential loader.
 */
package com.tortetix.ad.loader;

import com.tortetix.ad.params.AdRequestParams;

/**
 * Ad Loader Factory.
 *
 */
public class AdLoaderFactory {

    public static AdLoader create(AdRequestParams param) {
        return new SequenceAdLoader(param);
    }
}
