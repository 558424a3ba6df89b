/*
 * Builds and loads a MoPub interstitial inside a task posted to TaskExecutor, and shows it once a
 * load has succeeded. The interstitial needs an Activity, so the task fails with INVALID_PARAMS
 * when the ad context has none. The listener accepts only the first load outcome; on success it
 * stores the interstitial that show and destroy use. Impressions and clicks go to the mixed-ad
 * listener and dismissal goes to informAdDismiss. Exceptions from construction or load are
 * reported as runtime errors.
 */
package com.tortetix.ad.ads.third.mopub;

import android.app.Activity;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.Interstitial.InterstitialAd;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.params.cfg.MoPubAdConfig;
import com.tortetix.ad.utils.AdLog;
import com.jb.ga0.commerce.util.thread.TaskExecutor;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends InterstitialAd {

    /**
     * Package-private, and set only on a successful load, so show and destroy do nothing until
     * then.
     */
    MoPubInterstitial mopubInterstitial;

    public MoPubInterstitialAd(AdConfig2 adConfig) {
        super(adConfig);
    }

    @Override
    public void show() {
        // Calling show before onInterstitialLoaded has stored the interstitial has no effect.
        if (mopubInterstitial != null) {
            mopubInterstitial.show();
        }
    }

    @Override
    protected void startLoadAd(final AdContext context, final AdRequestParams params, final MixedAdListener listener) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // This is read inside the task, so it is the Activity current when the task runs,
                // not when startLoadAd was called.
                Activity currentActivity = context.getActivity();
                if (currentActivity == null) {
                    AdLog.w(getVMId(), "loadMoPubInterstitialAdInfo fail InterstitialAd needs Activity!");
                    listener.onError(MoPubInterstitialAd.this,
                            AdStatusCode.INVALID_PARAMS.appendExtraMsg("Mopub InterstitialAd needs Activity"));
                    return;
                }

                MoPubAdConfig adConfig = params.mMoPubAdConfig;
                // Keywords are optional and are null when no MoPub config was supplied.
                String keywords = adConfig != null ? adConfig.mKeyWords : null;

                MoPubInterstitial interstitial;
                // If the constructor throws, the error is reported and no listener is attached.
                try {
                    interstitial = new MoPubInterstitial(currentActivity, getPlacementId());
                } catch (Throwable e) {
                    listener.onError(MoPubInterstitialAd.this,
                            AdStatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e));
                    return;
                }


                interstitial.setKeywords(keywords);
                interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    // Ensures one load outcome per request: once a success or failure has been
                    // seen, further load callbacks are dropped.
                    private boolean loaded = false;

                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                        if (!loaded) {
                            loaded = true;
                            AdLog.i(getVMId(), "loadMoPubInterstitialAdInfo(onAdLoaded)");
                            // Stored before the listener is notified, so a show call made from
                            // onAdLoaded finds the interstitial.
                            mopubInterstitial = moPubInterstitial;
                            listener.onAdLoaded(MoPubInterstitialAd.this);
                        }
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode code) {
                        if (!loaded) {
                            loaded = true;
                            // A null code gives an empty message instead of failing on toString.
                            final String errorMsg = code != null ? code.toString() : "";
                            AdLog.w(getVMId(), "loadMoPubInterstitialAdInfo",
                                    "Failed to load Ad, errorMsg:" + errorMsg);

                            listener
                                    .onError(MoPubInterstitialAd.this, AdStatusCode.NO_FILL.appendExtraMsg(errorMsg));
                        }
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                        AdLog.d(getVMId(), "loadMoPubInterstitialAdInfo onInterstitialShown");
                        // Impressions are reported on every show, independently of the loaded
                        // flag.
                        listener.onImpression(MoPubInterstitialAd.this);
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                        AdLog.d(getVMId(), "loadMoPubInterstitialAdInfo onInterstitialClicked");
                        listener.onAdClicked(MoPubInterstitialAd.this);
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                        AdLog.d(getVMId(), "loadMoPubInterstitialAdInfo onInterstitialDismissed");
                        // Dismissal goes through the inherited informAdDismiss, not the listener
                        // passed to startLoadAd.
                        informAdDismiss(MoPubInterstitialAd.this);
                    }
                });


                // load can throw directly; that path is reported separately from
                // onInterstitialFailed and does not set the loaded flag.
                try {
                    interstitial.load();
                } catch (Throwable e) {
                    AdLog.w(getVMId(), "loadMoPubInterstitialAdInfo(Exception):" + e);
                    listener.onError(MoPubInterstitialAd.this,
                            AdStatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e));
                }
            }
        });

    }

    @Override
    public void destroy() {
        // Only an interstitial stored by a successful load is destroyed here.
        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
        }
    }
}
