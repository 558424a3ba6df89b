/*
 * Callbacks for a shown interstitial: its dismissal, its clicks and its impressions, each passed
 * the Ad concerned.
 */
package com.tortetix.ad.ads.Interstitial;

import com.tortetix.ad.ads.Ad;

/**
 * The client's listener for a shown interstitial.
 */
public interface InterstitialAdListener {

    void onInterstitialDismissed(Ad ad);

    void onAdClicked(Ad ad);

    void onImpression(Ad ad);
}
