// Stand-in for the Google ads SDK (com.google.android.gms.ads): a loaded native ad, its texts and
// images. A click on its call-to-action view reports the ad opened and the app left.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

import java.util.List;

public abstract class NativeAd {

    /** An image of the ad and where it comes from. */
    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;
    private final List<Image> images;
    private AdListener listener;

    NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, List<Image> images,
             AdListener listener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
        this.listener = listener;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * The call-to-action view calls this to report a click as the ad opened and the app left, but
     * nothing is opened, unlike the real SDK, which opens the ad's target as it reports these
     * events.
     */
    void click() {
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdLeftApplication();
        }
    }

    public void destroy() {
        listener = null;
    }
}
