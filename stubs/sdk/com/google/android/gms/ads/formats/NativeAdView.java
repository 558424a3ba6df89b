// Stand-in for the Google ads SDK (com.google.android.gms.ads): the view that holds a native ad's
// views; a click on its call-to-action view is a click on the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        view.setOnClickListener(v -> {
            if (nativeAd != null) {
                nativeAd.click();
            }
        });
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
