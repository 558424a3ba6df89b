// Stand-in for the Unity Ads SDK (com.unity3d.ads): the placements "video" (which its viewer skips)
// and "rewardedVideo" (watched to the end) are ready after initialize, and again after a show.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * "video" is the default placement. The answer of initialize (the ready placements, or an error
 * without a game id) goes on the main thread to the listener set by then, or else to the next one
 * set. A show reports its start and finish there too.
 */
public class UnityAds {

    /**
     * Empty in this stub, while the real SDK's PlacementState has constants such as READY, WAITING
     * and NO_FILL.
     */
    public enum PlacementState {
    }

    public enum FinishState {
        SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED, SHOW_ERROR
    }

    private static final String DEFAULT_PLACEMENT = "video";
    private static final String REWARDED_PLACEMENT = "rewardedVideo";

    private static volatile IUnityAdsExtendedListener listener;
    /** The ready placements, the last game id and the listener told its answer; main thread only. */
    private static final Set<String> ready = new LinkedHashSet<>();
    private static String gameId;
    private static IUnityAdsExtendedListener told;

    /**
     * This stub ignores the flag, while the real SDK turns its debug logging on or off with it.
     */
    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * A listener given here is set as by setListener.
     */
    public static void initialize(Activity activity, final String gameId, IUnityAdsExtendedListener initListener) {
        if (initListener != null) {
            listener = initListener;
        }
        post(() -> {
            UnityAds.gameId = gameId;
            told = null;
            if (!TextUtils.isEmpty(gameId)) {
                ready.addAll(Arrays.asList(DEFAULT_PLACEMENT, REWARDED_PLACEMENT));
            }
            answerInitialize();
        });
    }

    public static void setListener(IUnityAdsExtendedListener newListener) {
        listener = newListener;
        post(UnityAds::answerInitialize);
    }

    /**
     * Tells the listener, once, the answer of the last initialize: the ready placements.
     */
    private static void answerInitialize() {
        IUnityAdsExtendedListener listener = UnityAds.listener;
        if (gameId == null || listener == null || listener == told) {
            return;
        }
        told = listener;
        if (TextUtils.isEmpty(gameId)) {
            listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no game id");
            return;
        }
        for (String placementId : ready) {
            listener.onUnityAdsReady(placementId);
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static boolean isReady() {
        return isReady(DEFAULT_PLACEMENT);
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_PLACEMENT);
    }

    /**
     * Nothing appears on screen here, unlike the real SDK, which opens its full-screen ad, so no
     * viewing time passes between start and finish.
     */
    public static void show(Activity activity, final String placementId) {
        final boolean wasReady = ready.remove(placementId);
        post(() -> {
            IUnityAdsExtendedListener listener = UnityAds.listener;
            if (!wasReady) {
                if (listener != null) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
                }
                return;
            }
            if (listener != null) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId,
                        REWARDED_PLACEMENT.equals(placementId) ? FinishState.COMPLETED : FinishState.SKIPPED);
            }
            ready.add(placementId);
            if (listener != null) {
                listener.onUnityAdsReady(placementId);
            }
        });
    }
}
