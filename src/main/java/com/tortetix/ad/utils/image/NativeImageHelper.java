/*
 * Passes a Google Mobile Ads native image's drawable or URI straight through, with no null check
 * on the image.
 */
package com.tortetix.ad.utils.image;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;

/**
 * Reads an image of a Google native ad.
 */
public class NativeImageHelper {

    public static Drawable toDrawable(NativeAd.Image image) {
        return image.getDrawable();
    }

    public static Uri getUri(NativeAd.Image image) {
        return image.getUri();
    }
}
