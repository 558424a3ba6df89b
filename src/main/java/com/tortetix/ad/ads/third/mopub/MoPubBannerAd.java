/*
 * Loads a MoPub banner view for the placement inside a task posted to TaskExecutor, so startLoadAd
 * returns before the view exists. The listener keeps only the first load result. On success it
 * stores the view that createAdContentView returns and setAutoRefresh controls. On failure it
 * destroys that view and reports NO_FILL. Keywords come from the MoPub config when one is given,
 * and exceptions from construction or loadAd are reported as runtime errors.
 */
package com.tortetix.ad.ads.third.mopub;

import android.view.View;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.banner.BannerAd;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.params.cfg.MoPubAdConfig;
import com.tortetix.ad.utils.AdLog;
import com.jb.ga0.commerce.util.thread.TaskExecutor;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerAd extends BannerAd {

    private MoPubView mopubView;

    public MoPubBannerAd(AdConfig2 adConfig) {
        super(adConfig);
    }


    @Override
    public void setAutoRefresh(boolean isAutoRefresh) {
        // Before a successful load no view is stored, so the setting is dropped, not remembered
        // for later.
        if (mopubView != null) {
            mopubView.setAutorefreshEnabled(isAutoRefresh);
        }
    }

    @Override
    protected View createAdContentView() {
        // Null until onBannerLoaded has stored the view.
        return mopubView;
    }


    @Override
    protected void startLoadAd(final AdContext context,
                               final AdRequestParams params, final MixedAdListener listener) {

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                MoPubAdConfig adConfig = params.mMoPubAdConfig;
                // With no MoPub config there are no keywords, and null is passed to setKeywords.
                String keywords = adConfig != null ? adConfig.mKeyWords : null;

                MoPubView view;
                // If the constructor throws, the error is reported, and no listener is set and no
                // load is started.
                try {
                    view = new MoPubView(context);
                } catch (Throwable e) {
                    listener.onError(MoPubBannerAd.this, AdStatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e));
                    return;
                }


                view.setAdUnitId(getPlacementId());
                view.setKeywords(keywords);
                view.setBannerAdListener(new MoPubView.BannerAdListener() {
                    // A per-request flag: after the first success or failure, any later load
                    // callbacks from the same view are ignored.
                    private boolean loaded = false;

                    @Override
                    public void onBannerLoaded(MoPubView moPubView) {
                        if (!loaded) {
                            loaded = true;
                            // The view is kept only on success; createAdContentView,
                            // setAutoRefresh and destroy all read this field.
                            mopubView = moPubView;
                            listener.onAdLoaded(MoPubBannerAd.this);
                            AdLog.i(getVMId(), "loadMoPubBannerAdInfo(onAdLoaded)");
                        }
                    }

                    @Override
                    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode code) {
                        if (!loaded) {
                            loaded = true;
                            // A null code yields an empty message, so building the message cannot
                            // fail on a missing code.
                            final String errorMsg = code != null ? code.toString() : "";
                            AdLog.w(getVMId(), "loadMoPubBannerAdInfo", "(Failed to load Ad), errorMsg:",
                                    errorMsg);

                            // The failed view is not kept, so it is released here.
                            moPubView.destroy();
                            listener
                                    .onError(MoPubBannerAd.this, AdStatusCode.NO_FILL.appendExtraMsg(errorMsg));
                        }
                    }

                    @Override
                    public void onBannerClicked(MoPubView bannerView) {
                        listener.onAdClicked(MoPubBannerAd.this);
                    }

                    @Override
                    public void onBannerExpanded(MoPubView moPubView) {

                    }

                    @Override
                    public void onBannerCollapsed(MoPubView moPubView) {

                    }
                });


                // loadAd can throw directly; that case is reported as a runtime error, separately
                // from onBannerFailed.
                try {
                    view.loadAd();
                } catch (Throwable e) {
                    AdLog.w(getVMId(), "loadMoPubBannerAdInfo(BannerAd-exception):" + e);
                    listener.onError(MoPubBannerAd.this,
                            AdStatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e));
                }
            }
        });

    }


    @Override
    public void destroy() {
        // Only a view stored by a successful load is destroyed here; a failed view was already
        // destroyed in onBannerFailed.
        if (mopubView != null) {
            mopubView.destroy();
        }
    }


}
