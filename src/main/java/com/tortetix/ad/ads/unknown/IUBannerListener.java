/*
 * Callbacks a client gets for a banner: load, refresh, clicks, impressions, and errors as text.
 * BannerAd itself calls only the click and impression callbacks.
 */
package com.tortetix.ad.ads.unknown;

import com.tortetix.ad.ads.Ad;
import com.tortetix.ad.ads.banner.IBanner;

/**
 * The client's listener for a shown banner.
 */
public interface IUBannerListener {

    void onAdLoaded(IBanner banner);

    void onRefreshed(Ad ad);

    void onAdClicked(Ad ad);

    void onImpression(Ad ad);

    void onAdError(String error);
}
