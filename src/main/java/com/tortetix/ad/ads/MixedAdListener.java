/*
 * Callbacks that adapters fire to the loading layer. BaseAd wraps them so that only one of the
 * three load outcomes gets through, while clicks and impressions pass through freely.
 */
package com.tortetix.ad.ads;

import com.tortetix.ad.AdStatusCode;

import java.util.List;

/**
 * What an adapter reports while and after it loads.
 */
public interface MixedAdListener {

    void onAdLoaded(BaseAd ad);

    /**
     * One load gave several ads; the loading instance is the list's last.
     */
    void onMultiAdLoaded(List<? extends BaseAd> ads);

    void onError(BaseAd ad, AdStatusCode statusCode);

    void onAdClicked(BaseAd ad);

    void onImpression(BaseAd ad);
}
