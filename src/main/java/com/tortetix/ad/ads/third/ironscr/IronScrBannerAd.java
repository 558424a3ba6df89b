/*
 * Loads a banner through IronScrAd, a View that also serves as the banner content. startLoadAd
 * checks the request params for an IronScr config, then builds and loads the ad on the main
 * thread. Its listener stores the ad in ironScrAd and reports to the MixedAdListener.
 * createAdContentView returns that field, so it stays null until onSuccess has run, and destroy
 * releases the stored ad.
 */
package com.tortetix.ad.ads.third.ironscr;

import android.view.View;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.banner.BannerAd;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.params.cfg.IronScrAdConfig;
import com.tortetix.ad.utils.AdLog;
import com.jb.ga0.commerce.util.thread.TaskExecutor;

public class IronScrBannerAd extends BannerAd {

    private IronScrAd ironScrAd;

    public IronScrBannerAd(AdConfig2 config) {
        super(config);
    }

    @Override
    protected View createAdContentView() {
        return ironScrAd;
    }

    @Override
    protected void startLoadAd(final AdContext context, AdRequestParams params, final MixedAdListener listener) {
        final IronScrAdConfig config = params.mIronScrAdConfig;

        // Without the config there is nothing to build the ad from. The request fails at once with
        // INVALID_PARAMS, and nothing is posted to the main thread.
        if (config == null) {
            AdLog.e(getVMId(), "IronScrBannerAd.startLoadAd.config为空");
            listener.onError(this, AdStatusCode.INVALID_PARAMS.appendExtraMsg("IronScrBannerAd.startLoadAd.config为空"));
            return;
        }

        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IronScrAd ad = new IronScrAd(context, config);
                ad.setAdListener(new IronScrAd.IIronScrListener() {
                    // Guards against repeated success callbacks: only the first one stores the ad
                    // and calls onAdLoaded.
                    boolean loaded = false;

                    @Override
                    public void onSuccess(IronScrAd ads) {
                        if (!loaded) {
                            loaded = true;
                            ironScrAd = ads;
                            AdLog.i(getVMId(), "IronScrBannerAd.onSuccess");
                            listener.onAdLoaded(IronScrBannerAd.this);
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        AdLog.e(getVMId(), "IronScrBannerAd.onFail", failMsg);
                        // Failures are reported as NO_FILL, with the ad's own message appended.
                        listener.onError(IronScrBannerAd.this, AdStatusCode.NO_FILL.appendExtraMsg(failMsg));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                ad.load();
            }
        });
    }

    @Override
    public void setAutoRefresh(boolean isAutoRefresh) {

    }

    @Override
    public void destroy() {
        // The null check makes destroy a no-op when no ad was loaded or destroy has already run;
        // clearing the field also makes createAdContentView return null afterwards.
        if (ironScrAd != null) {
            ironScrAd.destroy();
            ironScrAd = null;
        }
    }
}
