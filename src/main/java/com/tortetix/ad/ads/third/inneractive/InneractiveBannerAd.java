/*
 * Loads a banner through the Inneractive SDK. startLoadAd rejects an empty placement id,
 * initializes the SDK once per process through a static flag, then posts the view creation and
 * load to TaskExecutor. The SDK's loaded, failed and clicked events become onAdLoaded, onError
 * with NO_FILL plus the SDK error code, and onAdClicked; the remaining callbacks only write debug
 * logs. createAdContentView hands out the view built in that posted runnable, and destroy releases
 * it.
 */
package com.tortetix.ad.ads.third.inneractive;

import android.text.TextUtils;
import android.view.View;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.banner.BannerAd;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.utils.AdLog;
import com.inneractive.api.ads.sdk.InneractiveAdManager;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.inneractive.api.ads.sdk.InneractiveErrorCode;
import com.jb.ga0.commerce.util.DebugSwitch;
import com.jb.ga0.commerce.util.thread.TaskExecutor;

public class InneractiveBannerAd extends BannerAd {
    /**
     * Static, so SDK initialization runs on the first load in the process and is skipped by every
     * later instance.
     */
    private static boolean initialized = false;
    /**
     * Assigned only inside the posted runnable and cleared by destroy, so it is null before that
     * runnable runs and after destroy.
     */
    private InneractiveAdView adView;

    public InneractiveBannerAd(AdConfig2 config) {
        super(config);
    }

    /**
     * Returns whatever adView holds right now, which is null if the load runnable has not run yet
     * or destroy has run.
     */
    @Override
    protected View createAdContentView() {
        return adView;
    }

    @Override
    protected void startLoadAd(AdContext context, AdRequestParams requestParams, final MixedAdListener listener) {
        // A null or empty id fails at once with INVALID_PLACEMENTID, before the SDK is initialized
        // or any work is posted.
        final String placementId = getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            AdLog.i(getVMId(), "InneractiveBannerAd.startLoadAd.placementId加载失败");
            listener.onError(this, AdStatusCode.INVALID_PLACEMENTID);
            return;
        }

        if (!initialized) {
            initialized = true;
            InneractiveAdManager.initialize(context.getApplicationContext());
            InneractiveAdManager.setLogLevel(2);
        }

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The module bean's 300x250 flag selects the Rectangle format; otherwise the
                // standard Banner format is requested.
                InneractiveAdView.AdType type = getModuleBean().isBanner300X250() ? InneractiveAdView.AdType.Rectangle : InneractiveAdView.AdType.Banner;
                adView = new InneractiveAdView(context, placementId, type);
                adView.setBannerAdListener(new InneractiveAdView.InneractiveBannerAdListener() {
                    @Override
                    public void inneractiveBannerLoaded(InneractiveAdView inneractiveAdView) {
                        listener.onAdLoaded(InneractiveBannerAd.this);
                    }

                    @Override
                    public void inneractiveBannerFailed(InneractiveAdView inneractiveAdView, InneractiveErrorCode inneractiveErrorCode) {
                        // Every SDK failure is reported as NO_FILL, with the SDK error code's text
                        // appended as an extra message.
                        listener.onError(InneractiveBannerAd.this, AdStatusCode.NO_FILL.appendExtraMsg("InneractiveErrorCode:" + inneractiveErrorCode.toString()));
                    }

                    @Override
                    public void inneractiveBannerClicked(InneractiveAdView inneractiveAdView) {
                        listener.onAdClicked(InneractiveBannerAd.this);
                    }

                    @Override
                    public void inneractiveBannerExpanded(InneractiveAdView inneractiveAdView) {
                        DebugSwitch.log("myl", "inneractiveBannerExpanded");
                    }

                    @Override
                    public void inneractiveBannerCollapsed(InneractiveAdView inneractiveAdView) {
                        DebugSwitch.log("myl", "inneractiveBannerCollapsed");
                    }

                    @Override
                    public void inneractiveBannerResized(InneractiveAdView inneractiveAdView) {
                        DebugSwitch.log("myl", "inneractiveBannerResized");
                    }

                    @Override
                    public void inneractiveAdWillOpenExternalApp(InneractiveAdView inneractiveAdView) {
                        DebugSwitch.log("myl", "inneractiveAdWillOpenExternalApp");
                    }

                    @Override
                    public void inneractiveInternalBrowserDismissed(InneractiveAdView inneractiveAdView) {
                        DebugSwitch.log("myl", "inneractiveInternalBrowserDismissed");
                    }
                });
                adView.loadAd();
            }
        });
    }

    /**
     * Ignores the requested value; no refresh setting is passed on to the SDK view.
     */
    @Override
    public void setAutoRefresh(boolean status) {
    }

    /**
     * A second call finds adView null and does nothing.
     */
    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
