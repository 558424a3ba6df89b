/*
 * Wraps a LoopMe interstitial. startLoadAd creates it for the placement, attaches a listener and
 * loads it, and show displays it once it has been created. Load success, failure, show and click
 * go to the mixed-ad listener, while hiding is reported through informAdDismiss. Leave-app, expiry
 * and video-end events are ignored, and destroy releases the interstitial and clears the field.
 */
package com.tortetix.ad.ads.third.loopme;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.Interstitial.InterstitialAd;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.loopme.LoopMeInterstitial;

public class LoopMeInterstitialAd extends InterstitialAd {

    private LoopMeInterstitial loopMeInterstitial;

    public LoopMeInterstitialAd(AdConfig2 adConfig) {
        super(adConfig);
    }

    @Override
    public void show() {
        // show does nothing before startLoadAd has created the interstitial or after destroy has
        // cleared it.
        if (loopMeInterstitial != null) {
            loopMeInterstitial.show();
        }
    }

    @Override
    protected void startLoadAd(AdContext adContext, AdRequestParams adRequestParams, final MixedAdListener listener) {
        // The field is set before loading starts, so show calls through as soon as this runs, not
        // only after load success.
        loopMeInterstitial = LoopMeInterstitial.getInstance(getPlacementId(), adContext);
        loopMeInterstitial.setListener(new LoopMeInterstitial.Listener() {
            @Override
            public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial loopMeInterstitial) {
                listener.onAdLoaded(LoopMeInterstitialAd.this);
            }

            @Override
            public void onLoopMeInterstitialLoadFail(LoopMeInterstitial loopMeInterstitial, int loopMeErrorCode) {
                // The LoopMe error code is appended to a NO_FILL status, as the banner also does.
                listener.onError(LoopMeInterstitialAd.this, AdStatusCode.NO_FILL.appendAdmobErrorCode(loopMeErrorCode));
            }

            @Override
            public void onLoopMeInterstitialShow(LoopMeInterstitial loopMeInterstitial) {
                listener.onImpression(LoopMeInterstitialAd.this);
            }

            @Override
            public void onLoopMeInterstitialHide(LoopMeInterstitial loopMeInterstitial) {
                // Dismissal goes through the inherited informAdDismiss rather than through the
                // listener passed to startLoadAd.
                informAdDismiss(LoopMeInterstitialAd.this);
            }

            @Override
            public void onLoopMeInterstitialClicked(LoopMeInterstitial loopMeInterstitial) {
                listener.onAdClicked(LoopMeInterstitialAd.this);
            }

            @Override
            public void onLoopMeInterstitialLeaveApp(LoopMeInterstitial loopMeInterstitial) {
            }

            @Override
            public void onLoopMeInterstitialExpired(LoopMeInterstitial loopMeInterstitial) {
            }

            @Override
            public void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial loopMeInterstitial) {
            }
        });
        loopMeInterstitial.load();
    }

    @Override
    public void destroy() {
        // The null check and reset let destroy be called repeatedly, or before loading, without
        // error.
        if (loopMeInterstitial != null) {
            loopMeInterstitial.destroy();
            loopMeInterstitial = null;
        }
    }
}
