/*
 * Adapts a CloudTech advance native ad to the NativeAd base class. startLoadAd initializes
 * CTService with the placement id and requests a native ad with a 19:10 image ratio. The anonymous
 * listener stores the returned CTAdvanceNative in nativeAd before reporting success to the
 * MixedAdListener. The getters read title, description, button text, icon and image URLs and
 * rating from that stored ad, and the view hooks attach or detach its click area on the host
 * ViewGroup. Until a load succeeds nativeAd is null, so every getter returns null and the view
 * hooks do nothing.
 */
package com.tortetix.ad.ads.third.cloudtech;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cloudtech.ads.core.CTAdEventListener;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTImageRatioType;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.nativee.NativeAd;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.utils.AdLog;

import java.util.List;

public class CloudtechNativeAd extends NativeAd<CloudtechNativeAd> {

    /**
     * Set only by the success callback in startLoadAd, and null until then; every accessor below
     * checks it first.
     */
    private CTAdvanceNative nativeAd;

    public CloudtechNativeAd(AdConfig2 adConfig) {
        super(adConfig);
    }

    @Override
    protected void thirdRegisterViewForInteraction(ViewGroup viewGroup, List<View> list) {
        if (nativeAd != null) {
            // Only the ViewGroup is registered as the click area; the list of views is not passed
            // on to the SDK.
            nativeAd.registeADClickArea(viewGroup);
        }
    }

    @Override
    protected void thirdUnregisterView(ViewGroup viewGroup, List<View> list) {
        if (nativeAd != null) {
            nativeAd.unRegisterAdClickArea(viewGroup);
        }
    }

    @Override
    public Image getAdIcon() {
        // Width and height are passed as 0, so only the URL carries information about the icon.
        return nativeAd != null ? new Image(nativeAd.getIconUrl(), 0, 0) : null;
    }

    @Override
    public Image getAdCoverImage() {
        return nativeAd != null ? new Image(nativeAd.getImageUrl(), 0, 0) : null;
    }

    @Override
    public String getAdTitle() {
        return nativeAd != null ? nativeAd.getTitle() : null;
    }

    @Override
    public String getAdSubtitle() {
        return null;
    }

    @Override
    public String getAdBody() {
        return nativeAd != null ? nativeAd.getDesc() : null;
    }

    @Override
    public String getAdCallToAction() {
        return nativeAd != null ? nativeAd.getButtonStr() : null;
    }

    @Override
    public String getAdSocialContext() {
        return null;
    }

    @Override
    public Rating getAdStarRating() {
        // No loaded ad, or no rate string, gives null.
        if (nativeAd == null || nativeAd.getRate() == null) {
            return null;
        }
        try {
            // The rate string is parsed as a decimal: "4.5" gives a Rating built from 0.0 and 4.5,
            // while a non-numeric string such as "N/A" throws NumberFormatException, is printed,
            // and falls through to the final null.
            Double star = Double.valueOf(nativeAd.getRate());
            if (star != null) {
                return new Rating(0.0, star);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        return null;
    }

    @Override
    public Image getAdChoicesIcon() {
        return null;
    }

    @Override
    public String getAdChoicesLinkUrl() {
        return null;
    }


    @Override
    protected void startLoadAd(AdContext context, AdRequestParams params, final MixedAdListener listener) {
        // A null or empty placement id fails at once with INVALID_PLACEMENTID, before any SDK call
        // is made.
        String placementId = getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            AdLog.d(getVMId(), "YeahMobiNativeAd.startLoadAd.参数为空");
            listener.onError(this, AdStatusCode.INVALID_PLACEMENTID.appendExtraMsg("YeahMobiNativeAd.startLoadAd.参数为空"));
        } else {
            // The SDK is initialized on every load, right before the request, with the placement
            // id as its key.
            CTService.init(context,placementId);
            // RATIO_19_TO_10 sets the requested cover image aspect ratio; the result arrives only
            // through the anonymous listener below.
            CTService.getAdvanceNative(placementId, context, CTImageRatioType.RATIO_19_TO_10, new CTAdEventListener() {

                // Per-request flag, so a repeated success callback for the same load cannot report
                // onAdLoaded a second time.
                boolean succeeded = false;

                @Override
                public void onAdviewClicked(CTNative ctNative) {
                    AdLog.i(getVMId(), "YeahMobiNativeAd.onAdviewClicked");
                    listener.onAdClicked(CloudtechNativeAd.this);
                }

                @Override
                public void onAdviewGotAdSucceed(CTNative ctNative) {
                    if (!succeeded) {
                        succeeded = true;
                        // Only an advance-native result can back the getters; any other CTNative
                        // type is turned into a failure report.
                        if (ctNative instanceof CTAdvanceNative) {
                            // nativeAd must be assigned before onAdLoaded, so a listener that
                            // reads the getters during that callback sees the new ad.
                            nativeAd = (CTAdvanceNative) ctNative;
                            AdLog.i(getVMId(), "YeahMobi:onAdviewGotAdSucceed:" + ctNative);
                            listener.onAdLoaded(CloudtechNativeAd.this);
                        } else {
                            onAdviewGotAdFail(null);
                        }
                    }
                }

                @Override
                public void onAdviewGotAdFail(CTNative ctNative) {
                    AdLog.e(getVMId(), "YeahMobiNativeAd.onAdviewGotAdFail");
                    // Every SDK failure is reported as NO_FILL, with no detail taken from the
                    // failing CTNative.
                    listener.onError(CloudtechNativeAd.this, AdStatusCode.NO_FILL.appendExtraMsg("YeahMobiNativeAd.onAdviewGotAdFail.加载广告失败"));
                }

                // Landing page, close, destroy and interstitial events are not forwarded to the
                // MixedAdListener.
                @Override
                public void onAdviewIntoLandpage(CTNative ctNative) {

                }

                @Override
                public void onAdviewDismissedLandpage(CTNative ctNative) {

                }

                @Override
                public void onAdviewDestroyed(CTNative ctNative) {

                }

                @Override
                public void onInterstitialLoadSucceed(CTNative ctNative) {

                }

                @Override
                public void onAdviewClosed(CTNative ctNative) {

                }

                @Override
                public void onStartLandingPageFail(CTNative ctNative) {

                }


            });
        }
    }
}
