/*
 * Wraps the Vungle publisher SDK as a VideoAd. startLoadAd requires an Activity, initializes the
 * VunglePub instance with the product's Vungle app id, keeps the caller's AdConfig and installs an
 * event listener that maps SDK events to load, refresh, impression, click, finish, dismiss and
 * error callbacks. show() plays an ad only when Vungle reports one playable. On its first such
 * call it hooks the Application's activity lifecycle, so that pause and resume of that Activity
 * reach VunglePub. destroy() clears the event listeners and removes the lifecycle hook. show()
 * does nothing until startLoadAd has set vunglePub.
 */
package com.tortetix.ad.ads.third.vungle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.media.VideoAd;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.utils.AdLog;
import com.jb.ga0.commerce.util.DebugSwitch;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.lang.ref.WeakReference;

public class VungleVideoAd extends VideoAd {

    /**
     * Obtained from VunglePub.getInstance() in startLoadAd; null until then, which show() and
     * destroy() both check.
     */
    private VunglePub vunglePub;
    private boolean firstLoad = true;
    /**
     * Play settings supplied through the request params; when null, show() falls back to the SDK's
     * global config.
     */
    private AdConfig adConfig;
    /**
     * The Activity whose pause and resume are forwarded to the SDK; reset on each show() and
     * cleared by destroy().
     */
    private Activity currentActivity;
    private WeakReference<Activity> activityRef;
    /**
     * Non-null once registered: show() uses it to register only once, and destroy() to unregister.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public VungleVideoAd(AdConfig2 config) {
        super(config);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void show() {
        if (vunglePub != null && vunglePub.isAdPlayable()) {
            if (adConfig != null) {
                vunglePub.playAd(adConfig);

            } else {
                // Fallback path: the global config gets sound enabled and auto-rotate orientation
                // before the ad is played with it.
                AdConfig globalInterstitialAdConfig = vunglePub.getGlobalAdConfig();
                globalInterstitialAdConfig.setSoundEnabled(true);
                globalInterstitialAdConfig.setOrientation(Orientation.autoRotate);
                vunglePub.playAd(globalInterstitialAdConfig);
            }

            // The first show() registers a lifecycle callback on the Application; destroy() removes
            // it.
            currentActivity = activityRef.get();
            // currentActivity is reread on every show, so the callback registered once still
            // compares against the latest Activity.
            if (currentActivity != null && lifecycleCallbacks == null) {
                currentActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Only the Activity that showed the ad forwards its resume and pause;
                        // other Activities of the app are ignored.
                        if (currentActivity == activity) {
                            vunglePub.onResume();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (currentActivity == activity) {
                            vunglePub.onPause();
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
            }
        }
    }

    @Override
    protected void startLoadAd(AdContext context, AdRequestParams params, final MixedAdListener listener) {
        Activity activity = context.getActivity();
        if (activity == null) {
            listener.onError(this, AdStatusCode.INVALID_PARAMS.appendExtraMsg("the context of loadVungleVideoAd must use Activity"));
        } else {
            // Held weakly so a loaded but not yet shown ad does not keep the Activity alive.
            activityRef = activity != null ? new WeakReference<Activity>(activity) : null;
            vunglePub = VunglePub.getInstance();
            String vungleId = AdManager.getInstance(context).getProduct().getVungleAppId();
            DebugSwitch.log("myl", "VungleId:" + vungleId);
            // getInstance returns the same VunglePub object on each load, so init and
            // setEventListeners act on that shared object.
            vunglePub.init(activity, vungleId);
            adConfig = params.mVungleAdConfig;
            // This listener is the only path by which load results and playback events reach the
            // MixedAdListener.
            vunglePub.setEventListeners(new EventListener() {
                @Override
                public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    // A successful view reports finish even if the call to action was also
                    // clicked; an unsuccessful view without a click reports dismiss; only an
                    // unsuccessful view with a click reports onAdClicked. For example (true, true)
                    // gives finish only and (false, true) gives a click.
                    if (wasSuccessfulView) {
                        informVideoPlayFinish(VungleVideoAd.this);
                        DebugSwitch.log("myl", "VungleVideo:" + wasSuccessfulView);
                    } else if (!wasCallToActionClicked && !wasSuccessfulView) {
                        informVideoDismiss(VungleVideoAd.this);
                        DebugSwitch.log("myl", "VungleVideo: dismiss");
                    } else if (wasCallToActionClicked) {
                        listener.onAdClicked(VungleVideoAd.this);
                    }
                }

                @Override
                public void onAdStart() {
                    listener.onImpression(VungleVideoAd.this);
                }

                @Override
                public void onAdUnavailable(String reason) {
                    // Unavailability is reported as NO_FILL, with the SDK's reason text appended.
                    listener.onError(VungleVideoAd.this, AdStatusCode.NO_FILL.appendExtraMsg(reason));
                }

                @Override
                public void onAdPlayableChanged(boolean isAdPlayable) {
                    // A change to not playable is ignored. The first playable event after
                    // construction reports onAdLoaded, and later ones report a refresh.
                    if (isAdPlayable) {
                        if (firstLoad) {
                            listener.onAdLoaded(VungleVideoAd.this);
                            AdLog.i(getVMId(), "loadVungleAd(VungleVideo-onLoaded");
                            firstLoad = false;
                        } else {
                            AdLog.i(getVMId(), "loadVungleAd(VungleVideo-refresh");
                            informAdRefreshed(VungleVideoAd.this);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        if (vunglePub != null) {
            vunglePub.clearEventListeners();
        }
        // The lifecycle callback exists only if show() registered it with an Activity, so it is
        // removed only in that case; clearing both fields lets a later show() register again.
        if (currentActivity != null) {
            currentActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
            currentActivity = null;
        }
    }
}
