/*
 * Loads a MoPub native ad and renders it into a view that is shown as a banner. startLoadAd takes
 * the renderer, keywords, location and desired assets from the MoPub config, falling back to a
 * default layout renderer and a fixed asset set, and then posts the request to TaskExecutor. On
 * load, the ad view is created, rendered, given impression and click listeners and prepared. Only
 * then is it stored for createAdContentView and the load reported. destroy releases the native ad
 * and drops the view.
 */
package com.tortetix.ad.ads.third.mopub;

import android.location.Location;
import android.view.View;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.R;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.banner.BannerAd;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.params.cfg.MoPubAdConfig;
import com.tortetix.ad.params.cfg.MoPubNativeConfig;
import com.tortetix.ad.utils.AdLog;
import com.jb.ga0.commerce.util.thread.TaskExecutor;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

public class MoPubNativeAd extends BannerAd {
    private NativeAd nativeAd;
    private View contentView;

    public MoPubNativeAd(AdConfig2 adConfig) {
        super(adConfig);
    }


    /**
     * Native ads here have no refresh control, so the flag is ignored.
     */
    @Override
    public void setAutoRefresh(boolean isAutoRefresh) {

    }

    @Override
    protected View createAdContentView() {
        // Null until onNativeLoad has stored the rendered view, and null again after destroy.
        return contentView;
    }

    @Override
    protected void startLoadAd(final AdContext context,
                               final AdRequestParams params, final MixedAdListener listener) {


        MoPubAdConfig adConfig = params.mMoPubAdConfig;
        //native config
        MoPubNativeConfig nativeConfig;
        // Without a MoPub config, a MoPubNativeConfig built from two nulls is used, so the code
        // below always has a config to read.
        if (adConfig != null) {
            nativeConfig = adConfig.mMoPubNativeConfig;
        } else {
            nativeConfig = new MoPubNativeConfig(null, null);
        }

        // The renderer is chosen before the task is posted; a config that supplies none gets the
        // default layout renderer.
        final MoPubAdRenderer renderer = nativeConfig.mMoPubAdRenderer != null ? nativeConfig.mMoPubAdRenderer :
                createDefaultRenderer();

        // A final copy captured by the task below.
        final MoPubNativeConfig finalNativeConfig = nativeConfig;
        final String keywords = adConfig != null ? adConfig.mKeyWords : null;


        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {

                //默认需要的信息
                final EnumSet<RequestParameters.NativeAdAsset> desiredAssets;
                // A null asset set requests six default assets: title, text, call-to-action text,
                // main image, icon image and star rating.
                if (finalNativeConfig.mAssetsSet != null) {
                    desiredAssets = finalNativeConfig.mAssetsSet;
                } else {
                    desiredAssets = EnumSet.of(
                            RequestParameters.NativeAdAsset.TITLE,
                            RequestParameters.NativeAdAsset.TEXT,
                            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                            RequestParameters.NativeAdAsset.MAIN_IMAGE,
                            RequestParameters.NativeAdAsset.ICON_IMAGE,
                            RequestParameters.NativeAdAsset.STAR_RATING);

                }
                // The location may be null; it is passed to the request builder as it is.
                Location location = finalNativeConfig.mLocation;

                MoPubNative moPubNative = new MoPubNative(context, getPlacementId(), new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAd loadNativeAd) {
                        AdLog.i(getVMId(), "loadMoPubNativeAdInfo", "onAdLoaded");

                        //创建本地的 native view，同时 load 网络的广告素材绑定上去
                        nativeAd = loadNativeAd;
                        // The view is created, rendered and prepared in that order before
                        // contentView is set, so createAdContentView only sees a finished view.
                        View adView = nativeAd.createAdView(context, null);
                        nativeAd.renderAdView(adView);
                        // The event listener is set before prepare, so impressions and clicks are
                        // reported to the mixed-ad listener, each with a log line.
                        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                            @Override
                            public void onImpression(View view) {
                                AdLog.i(getVMId(), "loadMoPubNativeAdInfo", "onImpression");
                                listener.onImpression(MoPubNativeAd.this);
                            }

                            @Override
                            public void onClick(View view) {
                                AdLog.i(getVMId(), "loadMoPubNativeAdInfo", "onClick");
                                listener.onAdClicked(MoPubNativeAd.this);
                            }
                        });
                        nativeAd.prepare(adView);
                        contentView = adView;
                        listener.onAdLoaded(MoPubNativeAd.this);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode nativeErrorCode) {
                        // The MoPub error code is only logged; the listener receives a plain
                        // NO_FILL without it.
                        AdLog.w(getVMId(), "loadMoPubNativeAdInfo", "onNativeFail ", nativeErrorCode.toString());
                        listener.onError(MoPubNativeAd.this,
                                AdStatusCode.NO_FILL);
                    }
                });
                // The renderer is registered before makeRequest, so it is in place when a loaded
                // ad builds its view.
                moPubNative.registerAdRenderer(renderer);
                RequestParameters requestParameters = new RequestParameters.Builder()
                        .keywords(keywords)
                        .location(location)
                        .desiredAssets(desiredAssets)
                        .build();
                // makeRequest can throw directly; that case is reported as a runtime error instead
                // of through onNativeFail.
                try {
                    moPubNative.makeRequest(requestParameters);
                } catch (Throwable e) {
                    AdLog.w(getVMId(), "loadMoPubNativeAdInfo", e.getMessage());
                    listener.onError(MoPubNativeAd.this,
                            AdStatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e));
                }
            }
        });
    }


    @Override
    public void destroy() {
        // Both fields are cleared, so destroy can run twice and createAdContentView returns null
        // afterwards.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        contentView = null;
    }

    /**
     * Builds the renderer used when the config supplies none. It maps the icon, main image, title,
     * body text, call-to-action and privacy icon onto the ids of the bundled native layout.
     */
    private MoPubAdRenderer createDefaultRenderer() {
        // 定义一个与自定义的布局匹配的 ViewBinder
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.gomoad_nativead_layout)
                .iconImageId(R.id.gomoad_native_icon)
                .mainImageId(R.id.gomoad_banner_imageview)
                .titleId(R.id.gomoad_title)
                .textId(R.id.gomoad_ad_body)
                .callToActionId(R.id.gomoad_native_bt)
                .privacyInformationIconImageId(R.id.gomoad_ad_choice_rt)
                .build();
        // 将其传入 renderer
        return new MoPubStaticNativeAdRenderer(viewBinder);
    }
}
