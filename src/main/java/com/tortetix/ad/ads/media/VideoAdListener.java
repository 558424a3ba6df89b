/*
 * Callbacks a client gets for a video ad: clicks, impressions, the end of play, dismissal, and
 * being ready to play again.
 */
package com.tortetix.ad.ads.media;

import com.tortetix.ad.ads.Ad;

/**
 * The client's listener for a video ad.
 */
public interface VideoAdListener {

    void onAdClicked(Ad ad);

    void onImpression(Ad ad);

    void onVideoPlayFinish(Ad ad);

    void onVideoDismiss(Ad ad);

    /**
     * The video can be played again.
     */
    void onRefreshed(Ad ad);
}
