/*
 * Adds a show step and an optional client listener for full-screen ads. The adapter calls
 * informAdDismiss when the ad is dismissed, and the click and impression hooks called by the
 * factory's listener reach the same client listener.
 */
package com.tortetix.ad.ads.Interstitial;

import com.tortetix.ad.ads.Ad;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.BaseAd;

/**
 * An ad source whose ad covers the screen when shown.
 */
public abstract class InterstitialAd extends BaseAd {

    private InterstitialAdListener mInterstitialListener;

    public InterstitialAd(AdConfig2 config) {
        super(config);
    }

    public abstract void show();

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mInterstitialListener = listener;
    }

    /**
     * The adapter tells of the interstitial's dismissal.
     */
    protected void informAdDismiss(Ad ad) {
        // The field is read once into a local, so the null check and the call see the same
        // listener. When no listener is set, the event is dropped.
        InterstitialAdListener listener = mInterstitialListener;
        if (listener != null) {
            listener.onInterstitialDismissed(ad);
        }
    }

    @Override
    protected void informAdClicked() {
        InterstitialAdListener listener = mInterstitialListener;
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Override
    protected void informImpression() {
        InterstitialAdListener listener = mInterstitialListener;
        if (listener != null) {
            listener.onImpression(this);
        }
    }
}
