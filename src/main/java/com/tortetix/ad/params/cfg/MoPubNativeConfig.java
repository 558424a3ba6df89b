/*
 * Holds the renderer and asset set for a MoPub native request, fixed at construction, and a
 * location that can be set afterwards; any of them left null falls back to the SDK's defaults.
 */
package com.tortetix.ad.params.cfg;

import android.location.Location;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.RequestParameters;

import java.util.EnumSet;

/**
 * MoPub native settings: null members take MoPubNativeAd's defaults.
 */
public class MoPubNativeConfig {

    public final MoPubAdRenderer mMoPubAdRenderer;
    public final EnumSet<RequestParameters.NativeAdAsset> mAssetsSet;
    /**
     * This is the only field not declared final, so a caller can add a location after building the
     * config.
     */
    public Location mLocation;

    public MoPubNativeConfig(MoPubAdRenderer renderer, EnumSet<RequestParameters.NativeAdAsset> assetsSet) {
        mMoPubAdRenderer = renderer;
        mAssetsSet = assetsSet;
    }
}
