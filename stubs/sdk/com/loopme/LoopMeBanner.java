// Stand-in for the LoopMe SDK (com.loopme): a banner, one per app key, loaded on the main thread
// (failing without an app key). Nothing shows it: its shown and clicked events come from tests.
package com.loopme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LoopMeBanner {

    public interface Listener {
        void onLoopMeBannerLoadSuccess(LoopMeBanner banner);

        void onLoopMeBannerLoadFail(LoopMeBanner banner, int errorCode);

        void onLoopMeBannerShow(LoopMeBanner banner);

        void onLoopMeBannerHide(LoopMeBanner banner);

        void onLoopMeBannerClicked(LoopMeBanner banner);

        void onLoopMeBannerLeaveApp(LoopMeBanner banner);

        void onLoopMeBannerVideoDidReachEnd(LoopMeBanner banner);

        void onLoopMeBannerExpired(LoopMeBanner banner);
    }

    /** The error code of a load without an app key. */
    private static final int ERROR_NO_APP_KEY = 1;
    private static final Map<String, LoopMeBanner> INSTANCES = new HashMap<>();

    private final String appKey;
    private volatile Listener listener;

    private LoopMeBanner(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized LoopMeBanner getInstance(String appKey, Context context) {
        return INSTANCES.computeIfAbsent(appKey, LoopMeBanner::new);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Only tests call this, to play the SDK's events of a shown banner. */
    public Listener getListener() {
        return listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Listener listener = this.listener;
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(appKey)) {
                listener.onLoopMeBannerLoadFail(this, ERROR_NO_APP_KEY);
            } else {
                listener.onLoopMeBannerLoadSuccess(this);
            }
        });
    }

    public void setMinimizedMode(MinimizedMode mode) {
    }

    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    public void destroy() {
        listener = null;
        synchronized (LoopMeBanner.class) {
            INSTANCES.remove(appKey, this);
        }
    }
}
