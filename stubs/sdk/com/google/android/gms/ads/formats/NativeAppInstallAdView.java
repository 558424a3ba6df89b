// Stand-in for the Google ads SDK (com.google.android.gms.ads): the view of an app-install ad.
package com.google.android.gms.ads.formats;

import android.content.Context;

public class NativeAppInstallAdView extends NativeAdView {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }
}
