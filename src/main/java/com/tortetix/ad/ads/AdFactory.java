/*
 * Turns one module entry of the control config into a concrete ad adapter. The request's support
 * list is checked first, then its filter list, and then the source and type numbers pick the
 * adapter class. Every adapter made here gets a listener that forwards a load to the client's
 * listener and reports success or error to the SeqLock, so a sequential loader can stop or move on
 * to the next module. The same listener counts impressions against the virtual module before
 * passing clicks and impressions to the ad's own listener.
 */
package com.tortetix.ad.ads;

import android.content.Context;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.third.cloudtech.CloudtechNativeAd;
import com.tortetix.ad.ads.third.gomo.AppInfoNativeAd;
import com.tortetix.ad.ads.third.gomo.GomoNativeAd;
import com.tortetix.ad.ads.third.gomo.S2SNativeAd;
import com.tortetix.ad.ads.third.inline.MillennialInlineBannerAd;
import com.tortetix.ad.ads.third.inneractive.InneractiveBannerAd;
import com.tortetix.ad.ads.third.ironscr.IronScrBannerAd;
import com.tortetix.ad.ads.third.loopme.LoopMeBannerAd;
import com.tortetix.ad.ads.third.loopme.LoopMeInterstitialAd;
import com.tortetix.ad.ads.third.mopub.MoPubBannerAd;
import com.tortetix.ad.ads.third.mopub.MoPubInterstitialAd;
import com.tortetix.ad.ads.third.mopub.MoPubNativeAd;
import com.tortetix.ad.ads.third.nativead.AdmobNativeAd;
import com.tortetix.ad.ads.third.startapp.StartAppBannerAd;
import com.tortetix.ad.ads.third.taboola.TaboolaBannerAd;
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
    public static final int SOURCE_GOMO = 2;
    public static final int SOURCE_S2S = 3;
    public static final int SOURCE_APPINFO = 4;
    public static final int SOURCE_ADMOB = 5;
    public static final int SOURCE_VUNGLE = 6;
    public static final int SOURCE_UNITYADS = 7;
    public static final int SOURCE_LOOPME = 8;
    public static final int SOURCE_CLOUDTECH = 9;
    public static final int SOURCE_MILLENNIAL = 10;
    public static final int SOURCE_STARTAPP = 11;
    public static final int SOURCE_TABOOLA = 12;
    public static final int SOURCE_INNERACTIVE = 13;
    public static final int SOURCE_IRONSCR = 14;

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
        // The support list works as a whitelist of source and type pairs; when it is null, every
        // pair is allowed.
        if (params.mSupportAdTypeArray != null && !params.mSupportAdTypeArray.contains(source, type)) {
            return null;
        }
        // The filter list works as a blacklist and is checked after the whitelist, so a pair found
        // in both lists is dropped.
        if (params.mFilterAdSourceArray != null && params.mFilterAdSourceArray.contains(source, type)) {
            return null;
        }
        // The adapter gets the request's own mContext, while the Context argument feeds only the
        // listener's show counter.
        AdConfig2 config = new AdConfig2(params.mContext, params, module, createListener(context, params, lock));
        // Each source accepts only the types listed under it. For example, source 8 (LoopMe) with
        // type 3 (native) matches no inner case, breaks out, and ends at the final return null.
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
            case SOURCE_GOMO:
                // Single-type sources choose with a ternary: GOMO yields an adapter only for
                // native and null for any other type.
                return type == TYPE_NATIVE ? new GomoNativeAd(config) : null;
            case SOURCE_S2S:
                return type == TYPE_NATIVE ? new S2SNativeAd(config) : null;
            case SOURCE_APPINFO:
                return type == TYPE_NATIVE ? new AppInfoNativeAd(config) : null;
            case SOURCE_ADMOB:
                return type == TYPE_NATIVE ? new AdmobNativeAd(config) : null;
            case SOURCE_VUNGLE:
                return type == TYPE_VIDEO ? new VungleVideoAd(config) : null;
            case SOURCE_UNITYADS:
                return type == TYPE_VIDEO ? new UnityVideoAd(config) : null;
            case SOURCE_LOOPME:
                switch (type) {
                    case TYPE_BANNER:
                        return new LoopMeBannerAd(config);
                    case TYPE_INTERSTITIAL:
                        return new LoopMeInterstitialAd(config);
                }
                break;
            case SOURCE_CLOUDTECH:
                return type == TYPE_NATIVE ? new CloudtechNativeAd(config) : null;
            case SOURCE_MILLENNIAL:
                return type == TYPE_BANNER ? new MillennialInlineBannerAd(config) : null;
            case SOURCE_STARTAPP:
                return type == TYPE_BANNER ? new StartAppBannerAd(config) : null;
            case SOURCE_TABOOLA:
                return type == TYPE_BANNER ? new TaboolaBannerAd(config) : null;
            case SOURCE_INNERACTIVE:
                return type == TYPE_BANNER ? new InneractiveBannerAd(config) : null;
            case SOURCE_IRONSCR:
                return type == TYPE_BANNER ? new IronScrBannerAd(config) : null;
        }
        // Reached for a source number with no case, and for an unsupported type of MoPub or
        // LoopMe.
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
                // The client's listener hears of the ad before the lock is told of success.
                params.mAdLoadListener.onAdLoaded(ad);
                lock.notifySuccess();
            }

            @Override
            public void onMultiAdLoaded(List<? extends BaseAd> ads) {
                // Only the last ad of a multi-ad load goes on, because that is the loading
                // instance. The other ads are not passed to the client here.
                onAdLoaded(ads.get(ads.size() - 1));
            }

            @Override
            public void onError(BaseAd ad, AdStatusCode statusCode) {
                // The ad is dereferenced for logging, so adapters must report errors with a
                // non-null ad.
                AdLog.w(params.mVirtualModuleId, "AdFactory", "onError ", ad.getClass().getSimpleName(), " ", statusCode.toString());
                lock.notifyError();
            }

            @Override
            public void onAdClicked(BaseAd ad) {
                ad.informAdClicked();
            }

            @Override
            public void onImpression(BaseAd ad) {
                // Records the show against the virtual module before the ad's own listener is
                // told.
                AdShowCounter.getInstance(context).recordShow(params.mVirtualModuleId);
                ad.informImpression();
            }
        };
    }
}
