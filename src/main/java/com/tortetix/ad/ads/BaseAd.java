/*
 * Wraps each adapter's source-specific load so the factory's listener hears exactly one outcome
 * per load. loadAd arms a main-thread timeout from the request's params, then hands startLoadAd a
 * wrapping listener. The first of load, multi-load, error or timeout claims an atomic flag, and
 * every later outcome is dropped. Clicks and impressions skip the flag and pass through every
 * time. The accessors all read the shared AdConfig2.
 */
package com.tortetix.ad.ads;

import android.os.Handler;
import android.os.Looper;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The base of every adapter: one ad source of a virtual module.
 */
public abstract class BaseAd implements Ad {

    private final AdConfig2 mConfig;

    /**
     * The listener handed to startLoadAd, kept for as long as the ad lives: an adapter may hold it
     * only weakly.
     */
    private MixedAdListener mLoadListener;

    public BaseAd(AdConfig2 config) {
        mConfig = config;
    }

    /**
     * Starts the adapter's load. Only the first load or error goes on to the listener. If neither
     * comes within the request's timeout, NO_FILL is reported instead.
     */
    public final void loadAd() {
        final MixedAdListener listener = mConfig.listener;
        // The timeout and the wrapper share this flag. compareAndSet keeps the one-answer rule
        // even when an adapter answers off the main thread at the moment the timeout fires.
        final AtomicBoolean answered = new AtomicBoolean();
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (answered.compareAndSet(false, true)) {
                    listener.onError(BaseAd.this, AdStatusCode.NO_FILL.appendExtraMsg("timeout"));
                }
            }
        };
        // The timeout is posted before startLoadAd, so an adapter that answers synchronously still
        // cancels it. postDelayed takes milliseconds, so an mTimeOut of 10000 reports "NO_FILL,
        // timeout" after ten seconds with no answer.
        handler.postDelayed(timeout, mConfig.params.mTimeOut);
        mLoadListener = new MixedAdListener() {
            private boolean answer() {
                // Removing the callback on every answer does nothing after the first. An answer
                // that arrives after the timeout has fired still loses the compareAndSet.
                handler.removeCallbacks(timeout);
                return answered.compareAndSet(false, true);
            }

            @Override
            public void onAdLoaded(BaseAd ad) {
                if (answer()) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onMultiAdLoaded(List<? extends BaseAd> ads) {
                if (answer()) {
                    listener.onMultiAdLoaded(ads);
                }
            }

            @Override
            public void onError(BaseAd ad, AdStatusCode statusCode) {
                if (answer()) {
                    listener.onError(ad, statusCode);
                }
            }

            // Not gated by the flag, because clicks and impressions can come many times after the
            // load has answered.
            @Override
            public void onAdClicked(BaseAd ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onImpression(BaseAd ad) {
                listener.onImpression(ad);
            }
        };
        // Adapters must report through the listener passed here, not through mConfig.listener;
        // otherwise the timeout and the one-answer rule are bypassed.
        startLoadAd(mConfig.context, mConfig.params, mLoadListener);
    }

    protected abstract void startLoadAd(AdContext context, AdRequestParams params, MixedAdListener listener);

    /**
     * Tells the ad's own public listener of a click; the ad types that have one override it.
     */
    protected void informAdClicked() {
    }

    /**
     * Tells the ad's own public listener of an impression; the ad types that have one override it.
     */
    protected void informImpression() {
    }

    public String getPlacementId() {
        return mConfig.moduleBean.getPlacementId();
    }

    public int getVMId() {
        return mConfig.params.mVirtualModuleId;
    }

    public BaseModuleDataItemBean getModuleBean() {
        return mConfig.moduleBean;
    }

    public AdConfig2 getDataWrapper() {
        return mConfig;
    }
}
