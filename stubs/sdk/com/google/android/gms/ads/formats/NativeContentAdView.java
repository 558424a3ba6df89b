// Stand-in for the Google ads SDK (com.google.android.gms.ads): the view of a native content ad.
package com.google.android.gms.ads.formats;

import android.content.Context;

public class NativeContentAdView extends NativeAdView {

    public NativeContentAdView(Context context) {
        super(context);
    }
}
