/*
 * Adds show and an optional client listener to video ads. Adapters call the inform methods for
 * play finish, dismissal and refresh. The click and impression hooks called by the factory's
 * listener reach the same client listener.
 */
package com.tortetix.ad.ads.media;

import com.tortetix.ad.ads.Ad;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.BaseAd;

/**
 * An ad source whose ad is a video played full screen.
 */
public abstract class VideoAd extends BaseAd {

    private VideoAdListener mVideoListener;

    public VideoAd(AdConfig2 config) {
        super(config);
    }

    public abstract void show();

    public void setVideoAdListener(VideoAdListener listener) {
        mVideoListener = listener;
    }

    protected void informVideoPlayFinish(Ad ad) {
        // Each inform method reads the field once into a local, so its null check and its call see
        // the same listener; events are dropped while no listener is set.
        VideoAdListener listener = mVideoListener;
        if (listener != null) {
            listener.onVideoPlayFinish(ad);
        }
    }

    protected void informVideoDismiss(Ad ad) {
        VideoAdListener listener = mVideoListener;
        if (listener != null) {
            listener.onVideoDismiss(ad);
        }
    }

    protected void informAdRefreshed(Ad ad) {
        VideoAdListener listener = mVideoListener;
        if (listener != null) {
            listener.onRefreshed(ad);
        }
    }

    @Override
    protected void informAdClicked() {
        VideoAdListener listener = mVideoListener;
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Override
    protected void informImpression() {
        VideoAdListener listener = mVideoListener;
        if (listener != null) {
            listener.onImpression(this);
        }
    }
}
