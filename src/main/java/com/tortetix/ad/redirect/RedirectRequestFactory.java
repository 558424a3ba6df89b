/*
 * Builds a RedirectRequest from an ad's URL, which is how code outside this package gets one.
 */
package com.tortetix.ad.redirect;

import com.tortetix.ad.ads.third.appinfo.AppAdInfo;

public class RedirectRequestFactory {

    public static RedirectRequest create(AppAdInfo appAdInfo) {
        return new RedirectRequest(appAdInfo.getAdUrl());
    }
}
