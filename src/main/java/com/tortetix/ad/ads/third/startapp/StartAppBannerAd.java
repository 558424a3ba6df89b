/*
 * Wraps StartAppBannerView as a banner ad. startLoadAd needs a non-empty placement id, then builds
 * the view on the main thread and attaches a BannerListener to it. The view is stored in
 * bannerView, which createAdContentView returns, only when the first ad arrives. Clicks are
 * forwarded to the MixedAdListener, and destroy just drops the stored reference.
 */
package com.tortetix.ad.ads.third.startapp;

import android.text.TextUtils;
import android.view.View;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.banner.BannerAd;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.utils.AdLog;
import com.jb.ga0.commerce.util.thread.TaskExecutor;
import com.startapp.android.publish.ads.banner.BannerListener;

public class StartAppBannerAd extends BannerAd {

    private StartAppBannerView bannerView;

    public StartAppBannerAd(AdConfig2 config) {
        super(config);
    }

    @Override
    protected View createAdContentView() {
        return bannerView;
    }

    @Override
    protected void startLoadAd(final AdContext context, AdRequestParams params, final MixedAdListener listener) {
        final String placementId = getPlacementId();

        // TextUtils.isEmpty covers both null and "". Either one fails the request with
        // INVALID_PARAMS before any view is built.
        if (TextUtils.isEmpty(placementId)) {
            listener.onError(this, AdStatusCode.INVALID_PARAMS.appendExtraMsg("StartAppBannerAd参数错误"));
            return;
        }

        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The view's constructor sets up the SDK and the banner; results come back only
                // through the listener attached next.
                final StartAppBannerView startAppView = new StartAppBannerView(context, placementId);

                startAppView.setBannerListener(new BannerListener() {
                    // Only the first onReceiveAd stores the view and reports onAdLoaded; later
                    // ones are ignored.
                    boolean loaded = false;

                    @Override
                    public void onReceiveAd(View view) {
                        if (!loaded) {
                            loaded = true;
                            bannerView = startAppView;
                            AdLog.i(getVMId(), "StartAppBannerAd.onReceiveAd");
                            listener.onAdLoaded(StartAppBannerAd.this);
                        }
                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        AdLog.d(getVMId(), "StartAppBannerAd.onFailedToReceiveAd");
                        // A failure is reported as NO_FILL with no extra message, since the
                        // callback passes only the view.
                        listener.onError(StartAppBannerAd.this, AdStatusCode.NO_FILL);
                    }

                    @Override
                    public void onClick(View view) {
                        AdLog.i(getVMId(), "StartAppBannerAd.onClick");
                        listener.onAdClicked(StartAppBannerAd.this);
                    }
                });
            }
        });
    }

    @Override
    public void setAutoRefresh(boolean isAutoRefresh) {

    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView = null;
        }
    }
}
