/*
 * Builds one ad request for a virtual module inside the constructor and hands it to the ad
 * manager, so making the object starts the load. The request accepts all four ad types. A loaded
 * ad goes to the overridable onAdLoaded hook. An error is only logged as a warning, with the
 * module id and the status text.
 */
package com.game.wordcookies.ad;

import android.app.Activity;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.Ad;
import com.tortetix.ad.ads.AdLoadListener;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestBuilder;
import com.tortetix.ad.utils.AdLog;

/**
 * Requests the ad of one virtual module for the activity as soon as it is made; a loaded ad goes to
 * onAdLoaded.
 */
public class AdLoader {

    public AdLoader(Activity activity, final int virtualModuleId) {
        // The same activity serves as both arguments of crateAdContext, and the four support calls
        // must run before build() for the request to accept those types.
        AdRequestBuilder builder = new AdRequestBuilder(AdContext.crateAdContext(activity, activity), virtualModuleId,
                new AdLoadListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        AdLoader.this.onAdLoaded(ad);
                    }

                    @Override
                    public void onError(Ad ad, AdStatusCode statusCode) {
                        AdLog.w(virtualModuleId, "AdLoader", "no ad: ", statusCode.toString());
                    }
                })
                .supportBannerAd()
                .supportNativeAd()
                .supportInterstitialAd()
                .supportVideoAd();
        AdManager.getInstance(activity).loadAd(builder.build());
    }

    public void onAdLoaded(Ad ad) {
    }
}
