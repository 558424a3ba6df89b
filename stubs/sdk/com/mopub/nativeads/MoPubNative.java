// Stand-in for the MoPub SDK (com.mopub): requests a native ad. It answers on the main thread with
// an ad made from the request (the asked-for texts only), or fails without an ad unit id or renderer.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest(final RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId) || renderer == null) {
                listener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
                return;
            }
            String title = "Ad " + adUnitId;
            String text = parameters.keywords != null ? parameters.keywords : "";
            listener.onNativeLoad(new NativeAd(renderer,
                    parameters.desiredAssets.contains(RequestParameters.NativeAdAsset.TITLE) ? title : null,
                    parameters.desiredAssets.contains(RequestParameters.NativeAdAsset.TEXT) ? text : null,
                    parameters.desiredAssets.contains(RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT) ? "Open" : null));
        });
    }
}
