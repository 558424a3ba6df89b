/*
 * Loads a LoopMe banner for this ad's placement and reports load, failure, impression and click to
 * the mixed-ad listener. createAdContentView wraps the loaded banner in a new LoopMeBannerView,
 * binds it and shows it. Hide, leave-app, video-end and expiry events are ignored, and
 * setAutoRefresh does nothing. destroy releases the banner and clears the field.
 */
package com.tortetix.ad.ads.third.loopme;

import android.content.Context;
import android.view.View;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.banner.BannerAd;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.loopme.LoopMeBanner;

public class LoopMeBannerAd extends BannerAd {

    private LoopMeBanner loopMeBanner;
    private Context mContext;

    public LoopMeBannerAd(AdConfig2 adConfig) {
        super(adConfig);
    }


    /**
     * Empty: this banner has no refresh control, so the flag is ignored.
     */
    @Override
    public void setAutoRefresh(boolean isAutoRefresh) {
    }

    @Override
    protected View createAdContentView() {
        // The LoopMeBanner is bound to the view and shows its ad in it. It relies on startLoadAd
        // having already set mContext and loopMeBanner.
        LoopMeBannerView view = new LoopMeBannerView(mContext, loopMeBanner);
        loopMeBanner.bindView(view);
        loopMeBanner.show();
        return view;
    }

    @Override
    protected void startLoadAd(AdContext adContext, AdRequestParams adRequestParams, final MixedAdListener listener) {
        mContext = adContext;
        // Creating the banner can throw. Any Throwable is reported as a runtime error, and loading
        // stops before a listener is set.
        try {
            loopMeBanner = LoopMeBanner.getInstance(getPlacementId(), adContext);
        } catch (Throwable e) {
            listener.onError(this, AdStatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e));
            return;
        }

        loopMeBanner.setListener(new LoopMeBanner.Listener() {
            @Override
            public void onLoopMeBannerLoadSuccess(LoopMeBanner loopMeBanner) {
                listener.onAdLoaded(LoopMeBannerAd.this);
            }

            @Override
            public void onLoopMeBannerLoadFail(LoopMeBanner loopMeBanner, int loopMeErrorCode) {
                // LoopMe's integer error code is attached to a NO_FILL status through
                // appendAdmobErrorCode.
                listener.onError(LoopMeBannerAd.this, AdStatusCode.NO_FILL.appendAdmobErrorCode(loopMeErrorCode));
            }

            @Override
            public void onLoopMeBannerShow(LoopMeBanner loopMeBanner) {
                listener.onImpression(LoopMeBannerAd.this);
            }

            @Override
            public void onLoopMeBannerHide(LoopMeBanner loopMeBanner) {
            }

            @Override
            public void onLoopMeBannerClicked(LoopMeBanner loopMeBanner) {
                listener.onAdClicked(LoopMeBannerAd.this);
            }

            @Override
            public void onLoopMeBannerLeaveApp(LoopMeBanner loopMeBanner) {

            }

            @Override
            public void onLoopMeBannerVideoDidReachEnd(LoopMeBanner loopMeBanner) {
            }

            @Override
            public void onLoopMeBannerExpired(LoopMeBanner loopMeBanner) {
            }
        });
        // load is called only after the listener is attached, so the load result reaches the
        // mixed-ad listener.
        loopMeBanner.load();
    }

    @Override
    public void destroy() {
        // The null check and reset let destroy run more than once, or before any load, without
        // error.
        if (loopMeBanner != null) {
            loopMeBanner.destroy();
            loopMeBanner = null;
        }
    }

}
