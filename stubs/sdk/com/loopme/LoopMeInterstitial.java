// Stand-in for the LoopMe SDK (com.loopme): an interstitial, one per app key, loaded on the main
// thread (failing without an app key); show() reports it shown, then hidden. A click is a test's.
package com.loopme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LoopMeInterstitial {

    public interface Listener {
        void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial, int errorCode);

        void onLoopMeInterstitialShow(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialHide(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialClicked(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLeaveApp(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialExpired(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial);
    }

    /** The error code of a load without an app key. */
    private static final int ERROR_NO_APP_KEY = 1;
    private static final Map<String, LoopMeInterstitial> INSTANCES = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appKey;
    private volatile Listener listener;
    private volatile boolean ready;

    private LoopMeInterstitial(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized LoopMeInterstitial getInstance(String appKey, Context context) {
        return INSTANCES.computeIfAbsent(appKey, LoopMeInterstitial::new);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Only tests call this, to play a click on the shown interstitial. */
    public Listener getListener() {
        return listener;
    }

    public void load() {
        handler.post(() -> {
            Listener listener = this.listener;
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(appKey)) {
                listener.onLoopMeInterstitialLoadFail(this, ERROR_NO_APP_KEY);
            } else {
                ready = true;
                listener.onLoopMeInterstitialLoadSuccess(this);
            }
        });
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(() -> {
            Listener listener = this.listener;
            if (listener != null) {
                listener.onLoopMeInterstitialShow(this);
                listener.onLoopMeInterstitialHide(this);
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
        synchronized (LoopMeInterstitial.class) {
            INSTANCES.remove(appKey, this);
        }
    }
}
