// Stand-in for the StartApp SDK (com.startapp.android.publish): a banner view. initBanner() starts
// the load: it shows a plain text made from the SDK's app id and answers on the main thread, after
// the caller has set its listener; without an app id it fails. A click on it is reported.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends FrameLayout {

    private BannerListener listener;

    public Banner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    private void initBanner() {
        final String appId = StartAppSDK.getAppId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(appId)) {
                listener.onFailedToReceiveAd(this);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Ad " + appId);
            addView(text);
            setOnClickListener(v -> listener.onClick(this));
            listener.onReceiveAd(this);
        });
    }
}
