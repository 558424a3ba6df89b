// Stand-in for the Google ads SDK (com.google.android.gms.ads): an app-install ad, with an icon.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final Image icon;

    /**
     * Built directly here; in the Google SDK this class is abstract.
     */
    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image icon,
                              List<Image> images, AdListener listener) {
        super(headline, body, callToAction, images, listener);
        this.icon = icon;
    }

    public Image getIcon() {
        return icon;
    }
}
