// Stand-in for the Vungle SDK (com.vungle.publisher): after init an ad is playable; a play ends
// viewed to the end, or unfinished if the app is paused during it, and an ad is playable again.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The answer of init (playable, or unavailable without an app id) goes on the main thread to the
 * listener set by then, or else to the next one set. A play starts and ends there too.
 */
public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();
    private volatile EventListener listener;
    private volatile boolean playable;
    /** The last init's app id, and the listener that was told its answer; used on the main thread. */
    private String appId;
    private EventListener told;
    private boolean playing;
    private boolean left;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, final String appId) {
        post(() -> {
            this.appId = appId;
            told = null;
            playable = !TextUtils.isEmpty(appId);
            answerInit();
        });
    }

    public void setEventListeners(EventListener listener) {
        this.listener = listener;
        post(this::answerInit);
    }

    /**
     * Tells the listener, once, the answer of the last init.
     */
    private void answerInit() {
        EventListener listener = this.listener;
        if (appId == null || listener == null || listener == told) {
            return;
        }
        told = listener;
        if (TextUtils.isEmpty(appId)) {
            listener.onAdUnavailable("no app id");
        } else if (playable) {
            listener.onAdPlayableChanged(true);
        }
    }

    public void clearEventListeners() {
        listener = null;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    /**
     * This stub ignores the config and shows nothing, unlike the real SDK's full-screen ad, so
     * start and end come on two main-thread turns in a row, and the call-to-action flag is always
     * false.
     */
    public void playAd(AdConfig config) {
        playable = false;
        playing = true;
        left = false;
        post(() -> {
            if (listener != null) {
                listener.onAdPlayableChanged(false);
                listener.onAdStart();
            }
        });
        post(() -> {
            playing = false;
            if (listener != null) {
                listener.onAdEnd(!left, false);
            }
            playable = true;
            if (listener != null) {
                listener.onAdPlayableChanged(true);
            }
        });
    }

    /**
     * The app went to the background: the viewer left a play that is still running.
     */
    public void onPause() {
        if (playing) {
            left = true;
        }
    }

    /**
     * Empty in this stub, while the real SDK resumes itself here after onPause.
     */
    public void onResume() {
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
