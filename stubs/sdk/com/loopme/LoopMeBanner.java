// Stand-in for the LoopMe SDK (com.loopme): a banner, one per app key, loaded on the main thread
// (failing without an app key). show() puts a plain ad in the view it is bound to and reports it
// shown; its clicked event comes from tests.
package com.loopme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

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
    private FrameLayout view;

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

    public void bindView(FrameLayout view) {
        this.view = view;
    }

    /** On the main thread: shows the ad in the bound view. */
    public void show() {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        TextView text = new TextView(view.getContext());
        text.setText("Ad " + appKey);
        view.addView(text);
        Listener listener = this.listener;
        if (listener != null) {
            listener.onLoopMeBannerShow(this);
        }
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
