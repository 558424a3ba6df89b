// Stand-in for the Inneractive SDK (com.inneractive.api.ads.sdk): a banner view. A load shows a
// plain text made from the app id and the ad type's size and answers on the main thread; it fails
// before the SDK is initialized or without an app id. A click on it is reported.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InneractiveAdView extends FrameLayout {

    public enum AdType {
        Banner(320, 50), Rectangle(300, 250);

        final int width;
        final int height;

        AdType(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public interface InneractiveBannerAdListener {
        void inneractiveBannerLoaded(InneractiveAdView adView);

        void inneractiveBannerFailed(InneractiveAdView adView, InneractiveErrorCode errorCode);

        void inneractiveBannerClicked(InneractiveAdView adView);

        void inneractiveBannerExpanded(InneractiveAdView adView);

        void inneractiveBannerCollapsed(InneractiveAdView adView);

        void inneractiveBannerResized(InneractiveAdView adView);

        void inneractiveAdWillOpenExternalApp(InneractiveAdView adView);

        void inneractiveInternalBrowserDismissed(InneractiveAdView adView);
    }

    private final String appId;
    private final AdType adType;
    private InneractiveBannerAdListener listener;

    public InneractiveAdView(Context context, String appId, AdType adType) {
        super(context);
        this.appId = appId;
        this.adType = adType;
    }

    public void setBannerAdListener(InneractiveBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // No request goes out: a load fills the view with a text of the app id and the type's
        // size, while the real SDK fetches a banner from its ad server.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            InneractiveErrorCode error = !InneractiveAdManager.isInitialized() ? InneractiveErrorCode.SDK_NOT_INITIALIZED
                    : TextUtils.isEmpty(appId) ? InneractiveErrorCode.INVALID_INPUT : null;
            if (error != null) {
                listener.inneractiveBannerFailed(this, error);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Ad " + appId + " " + adType.width + "x" + adType.height);
            addView(text);
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.inneractiveBannerClicked(this);
                }
            });
            listener.inneractiveBannerLoaded(this);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
