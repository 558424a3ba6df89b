// Stand-in for the Google ads SDK (com.google.android.gms.ads): a native content ad, with a logo.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.List;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final Image logo;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image logo,
                           List<Image> images, AdListener listener) {
        super(headline, body, callToAction, images, listener);
        this.logo = logo;
    }

    public Image getLogo() {
        return logo;
    }
}
