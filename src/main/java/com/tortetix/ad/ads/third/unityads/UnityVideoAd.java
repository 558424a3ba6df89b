/*
 * Wraps the Unity Ads video SDK as a VideoAd. startLoadAd requires an Activity, initializes Unity
 * Ads with the product's Unity app id and installs one SDK-wide listener that turns events into
 * load, refresh, impression, click, finish, dismiss and error callbacks. The first ready event for
 * the configured placement, or for any placement when no id is set, reports onAdLoaded, and later
 * ones report a refresh, tracked by firstLoad. show() plays on the Activity kept in activityRef,
 * which only startLoadAd sets, so a load must come first. destroy() clears the SDK listener.
 */
package com.tortetix.ad.ads.third.unityads;

import android.app.Activity;
import android.text.TextUtils;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.media.VideoAd;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.utils.AdLog;
import com.jb.ga0.commerce.util.DebugSwitch;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.lang.ref.WeakReference;

public class UnityVideoAd extends VideoAd {

    /**
     * Kept across the whole life of this object: true until the first onAdLoaded, after which
     * every ready event counts as a refresh.
     */
    private boolean firstLoad = true;
    /**
     * Held weakly so this ad does not keep the Activity alive; showing does nothing once it has
     * been collected.
     */
    private WeakReference<Activity> activityRef;

    public UnityVideoAd(AdConfig2 config) {
        super(config);
    }

    @Override
    public void show() {
        showPlacement(getPlacementId());
    }

    private void showPlacement(String placementId) {
        // With a placement id, only that placement is shown and only if Unity reports it ready;
        // without one, the SDK's default placement is used. Nothing plays when the Activity is
        // gone or nothing is ready.
        Activity activity = activityRef.get();
        if (!TextUtils.isEmpty(getPlacementId())) {
            if (activity != null && UnityAds.isReady(placementId)) {
                UnityAds.show(activity, placementId);
            }
        } else {
            if (activity != null && UnityAds.isReady()) {
                UnityAds.show(activity);
            }
        }
    }

    @Override
    protected void startLoadAd(AdContext context, AdRequestParams params, final MixedAdListener listener) {
        Activity activity = context.getActivity();
        // Init and show both need an Activity, so without one the load fails at once with
        // INVALID_PARAMS.
        if (activity == null) {
            listener.onError(this, AdStatusCode.INVALID_PARAMS.appendExtraMsg("the context of loadUnityVideoAd must use Activity"));
        } else {

            activityRef = activity != null ? new WeakReference<>(activity) : null;
            String unityAppId = AdManager.getInstance(context).getProduct().getUnityAppId();
            DebugSwitch.log("myl", "unityAppId:" + unityAppId);
            // SDK debug mode follows the app's debug switch.
            UnityAds.setDebugMode(DebugSwitch.isDebug());
            // No listener is passed to initialize; events are delivered through the setListener
            // call that follows.
            UnityAds.initialize(activity, unityAppId, null);
            // The listener is set on the static UnityAds API rather than on this object, and
            // destroy() removes it.
            UnityAds.setListener(new IUnityAdsExtendedListener() {

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

                }

                @Override
                public void onUnityAdsReady(String placementId) {
                    // Without a configured placement id, a ready event for any placement counts:
                    // two placements becoming ready give one onAdLoaded and then one refresh.
                    if (TextUtils.isEmpty(getPlacementId())) {
                        if (firstLoad) {
                            listener.onAdLoaded(UnityVideoAd.this);
                            AdLog.i(getVMId(), "loadUnityVideoAd(UnityVideoAd-onLoaded");
                            firstLoad = false;
                        } else {
                            AdLog.i(getVMId(), "loadUnityVideoAd(UnityVideoAd-refresh");
                            informAdRefreshed(UnityVideoAd.this);
                        }
                    } else {
                        // With a placement id, ready events for other placements are ignored.
                        if (placementId.equals(getPlacementId())) {
                            if (firstLoad) {
                                listener.onAdLoaded(UnityVideoAd.this);
                                firstLoad = false;
                                AdLog.i(getVMId(), "loadUnityVideoAd(UnityVideoAd-onLoaded");
                            } else {
                                AdLog.i(getVMId(), "loadUnityVideoAd(UnityVideoAd-refresh");
                                informAdRefreshed(UnityVideoAd.this);
                            }
                        }
                    }
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    listener.onImpression(UnityVideoAd.this);
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    // Only SKIPPED and COMPLETED are mapped; any other finish state produces no
                    // callback.
                    if (finishState.equals(UnityAds.FinishState.SKIPPED)) {
                        informVideoDismiss(UnityVideoAd.this);
                        DebugSwitch.log("myl", "UnityAds SKIPPED");
                    } else if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
                        informVideoPlayFinish(UnityVideoAd.this);
                        DebugSwitch.log("myl", "UnityAds COMPLETED");
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
                    // Every SDK error is reported as NO_FILL, with the error name and the
                    // placement id appended to the message.
                    listener.onError(UnityVideoAd.this, AdStatusCode.NO_FILL.appendExtraMsg(unityAdsError.toString()).appendExtraMsg(placementId));
                }

                @Override
                public void onUnityAdsClick(String placementId) {
                    listener.onAdClicked(UnityVideoAd.this);
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Removes the listener so later SDK events no longer reach this object's MixedAdListener.
        UnityAds.setListener(null);
    }
}
