/*
 * Exposes a loaded banner as a view that an adapter supplies, along with the adapter's
 * auto-refresh control. Clicks and impressions are routed to an optional client listener.
 */
package com.tortetix.ad.ads.banner;

import android.view.View;

import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.BaseAd;
import com.tortetix.ad.ads.unknown.IUBannerListener;

/**
 * An ad source whose ad is a view.
 */
public abstract class BannerAd extends BaseAd implements IBanner {

    private IUBannerListener mBannerListener;

    public BannerAd(AdConfig2 config) {
        super(config);
    }

    /**
     * @return the SDK's view of the loaded ad.
     */
    protected abstract View createAdContentView();

    public abstract void setAutoRefresh(boolean isAutoRefresh);

    @Override
    public View getAdView() {
        // Calls createAdContentView on every call, so whether repeated calls return the same view
        // is up to the adapter.
        return createAdContentView();
    }

    public void setBannerAdListener(IUBannerListener listener) {
        mBannerListener = listener;
    }

    @Override
    protected void informAdClicked() {
        // The listener is read once into a local; a null listener drops the event.
        IUBannerListener listener = mBannerListener;
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Override
    protected void informImpression() {
        IUBannerListener listener = mBannerListener;
        if (listener != null) {
            listener.onImpression(this);
        }
    }
}
