package com.tortetix.ad.ads;

import android.content.Context;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.third.cloudtech.CloudtechNativeAd;
import com.tortetix.ad.ads.third.loopme.LoopMeBannerAd;
import com.tortetix.ad.ads.third.loopme.LoopMeInterstitialAd;
import com.tortetix.ad.ads.third.mopub.MoPubBannerAd;
import com.tortetix.ad.ads.third.mopub.MoPubInterstitialAd;
import com.tortetix.ad.ads.third.mopub.MoPubNativeAd;
import com.tortetix.ad.ads.third.nativead.AdmobNativeAd;
import com.tortetix.ad.ads.third.unityads.UnityVideoAd;
import com.tortetix.ad.ads.third.vungle.VungleVideoAd;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.loader.SeqLock;
import com.tortetix.ad.manager.AdShowCounter;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.utils.AdLog;

import java.util.List;

/**
 * Makes the adapter for one module of a virtual module, by its ad source and ad type.
 */
public class AdFactory {

    // Ad sources, as the control config names them.
    public static final int SOURCE_MOPUB = 1;
    public static final int SOURCE_ADMOB = 5;
    public static final int SOURCE_VUNGLE = 6;
    public static final int SOURCE_UNITYADS = 7;
    public static final int SOURCE_LOOPME = 8;
    public static final int SOURCE_CLOUDTECH = 9;

    // Ad types, as AdRequestBuilder declares them.
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_NATIVE = 3;
    public static final int TYPE_VIDEO = 4;

    /**
     * @return the adapter, or null when the module's source and type are unknown, not supported by
     * the request or filtered out by it.
     */
    public static BaseAd create(Context context, AdRequestParams params, BaseModuleDataItemBean module, SeqLock lock) {
        int source = module.getAdSource();
        int type = module.getAdType();
        if (params.mSupportAdTypeArray != null && !params.mSupportAdTypeArray.contains(source, type)) {
            return null;
        }
        if (params.mFilterAdSourceArray != null && params.mFilterAdSourceArray.contains(source, type)) {
            return null;
        }
        AdConfig2 config = new AdConfig2(params.mContext, params, module, createListener(context, params, lock));
        switch (source) {
            case SOURCE_MOPUB:
                switch (type) {
                    case TYPE_BANNER:
                        return new MoPubBannerAd(config);
                    case TYPE_INTERSTITIAL:
                        return new MoPubInterstitialAd(config);
                    case TYPE_NATIVE:
                        return new MoPubNativeAd(config);
                }
                break;
            case SOURCE_ADMOB:
                if (type == TYPE_NATIVE) {
                    return new AdmobNativeAd(config);
                }
                break;
            case SOURCE_VUNGLE:
                if (type == TYPE_VIDEO) {
                    return new VungleVideoAd(config);
                }
                break;
            case SOURCE_UNITYADS:
                if (type == TYPE_VIDEO) {
                    return new UnityVideoAd(config);
                }
                break;
            case SOURCE_LOOPME:
                switch (type) {
                    case TYPE_BANNER:
                        return new LoopMeBannerAd(config);
                    case TYPE_INTERSTITIAL:
                        return new LoopMeInterstitialAd(config);
                }
                break;
            case SOURCE_CLOUDTECH:
                if (type == TYPE_NATIVE) {
                    return new CloudtechNativeAd(config);
                }
                break;
        }
        return null;
    }

    /**
     * A load goes to the client and ends the sequence; an error lets the next module be tried.
     * Clicks and impressions go to the ad's own listener, and impressions are counted as shows.
     */
    private static MixedAdListener createListener(final Context context, final AdRequestParams params, final SeqLock lock) {
        return new MixedAdListener() {
            @Override
            public void onAdLoaded(BaseAd ad) {
                AdLog.i(params.mVirtualModuleId, "AdFactory", "onAdLoaded ", ad.getClass().getSimpleName());
                params.mAdLoadListener.onAdLoaded(ad);
                lock.notifySuccess();
            }

            @Override
            public void onMultiAdLoaded(List<? extends BaseAd> ads) {
                onAdLoaded(ads.get(ads.size() - 1));
            }

            @Override
            public void onError(BaseAd ad, AdStatusCode statusCode) {
                AdLog.w(params.mVirtualModuleId, "AdFactory", "onError ", ad.getClass().getSimpleName(), " ", statusCode.toString());
                lock.notifyError();
            }

            @Override
            public void onAdClicked(BaseAd ad) {
                ad.informAdClicked();
            }

            @Override
            public void onImpression(BaseAd ad) {
                AdShowCounter.getInstance(context).recordShow(params.mVirtualModuleId);
                ad.informImpression();
            }
        };
    }
}
