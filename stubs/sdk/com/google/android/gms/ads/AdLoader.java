// Stand-in for the Google ads SDK (com.google.android.gms.ads): loads a native ad made from the
// request, answering on the main thread; it fails without an ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;
import java.util.List;

/**
 * The ad is an app-install ad when the ad unit id says so ("install"), else a content ad. Its images
 * are given with their sizes, not fetched.
 */
public class AdLoader {

    /** The error code of a request without an ad unit id. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final String adUnitId;
    private final NativeContentAd.OnContentAdLoadedListener contentAdListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        contentAdListener = builder.contentAdListener;
        appInstallAdListener = builder.appInstallAdListener;
        adListener = builder.adListener;
    }

    /**
     * The ad's body is the request's content URL, or empty without one.
     */
    public void loadAd(final PublisherAdRequest request) {
        // No request goes out: the ad is built from the ad unit id and the request alone, while
        // the real loader fetches it from the ad server.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                return;
            }
            String title = "Ad " + adUnitId;
            String body = request.getContentUrl() != null ? request.getContentUrl() : "";
            List<NativeAd.Image> images = Collections.singletonList(image("cover", 1200, 628));
            // The format is chosen from the ad unit id alone, not from which listeners the builder
            // was given, unlike the real loader, which returns only the formats registered on the
            // builder.
            if (adUnitId.contains("install")) {
                appInstallAdListener.onAppInstallAdLoaded(
                        new NativeAppInstallAd(title, body, "Install", image("icon", 120, 100), images, adListener));
            } else {
                contentAdListener.onContentAdLoaded(
                        new NativeContentAd(title, body, "Open", image("logo", 120, 100), images, adListener));
            }
        });
    }

    private NativeAd.Image image(String name, int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return new NativeAd.Image(drawable, Uri.parse("https://example.com/" + adUnitId + "/" + name + ".png"));
    }

    public static class Builder {
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentAdListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentAdListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallAdListener = listener;
            return this;
        }

        /** Images here always come with their drawable, so the options change nothing. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
