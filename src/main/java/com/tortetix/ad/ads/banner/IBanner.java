/*
 * An ad whose content the client gets as a View to place.
 */
package com.tortetix.ad.ads.banner;

import android.view.View;

import com.tortetix.ad.ads.Ad;

/**
 * A banner: an ad shown as a view.
 */
public interface IBanner extends Ad {

    View getAdView();
}
