// Stand-in for the Millennial SDK (com.millennialmedia): an inline ad shown in the container it was
// made for. A request fills the container with a plain text made from the placement id and the size
// and answers on the main thread; without a placement or site id it fails. A refresh interval above
// 0 requests again that long after each load.
package com.millennialmedia;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

public class InlineAd {

    public enum AdSize {
        BANNER(320, 50), MEDIUM_RECTANGLE(300, 250);

        final int width;
        final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public interface InlineListener {
        void onRequestSucceeded(InlineAd inlineAd);

        void onRequestFailed(InlineAd inlineAd, InlineErrorStatus errorStatus);

        void onClicked(InlineAd inlineAd);

        void onResize(InlineAd inlineAd, int width, int height);

        void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize);

        void onExpanded(InlineAd inlineAd);

        void onCollapsed(InlineAd inlineAd);

        void onAdLeftApplication(InlineAd inlineAd);
    }

    public static class InlineErrorStatus {
        private final String description;

        InlineErrorStatus(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    public static class InlineAdMetadata {
        AdSize adSize = AdSize.BANNER;

        public InlineAdMetadata setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ViewGroup container;
    private volatile InlineListener listener;
    private volatile InlineAdMetadata metadata;
    private int refreshInterval;
    private final Runnable refresh = () -> request(metadata);

    private InlineAd(String placementId, ViewGroup container) {
        this.placementId = placementId;
        this.container = container;
    }

    /**
     * @throws MMException before the SDK is initialized.
     */
    public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
        if (!MMSDK.isInitialized()) {
            throw new MMException("the SDK is not initialized");
        }
        return new InlineAd(placementId, container);
    }

    public void setListener(InlineListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Millennial SDK, which fetches a creative over the network, this stub makes no
     * network call: a posted main-thread step fills the container with a text view naming the
     * placement and the size.
     */
    public void request(InlineAdMetadata metadata) {
        this.metadata = metadata;
        handler.post(() -> {
            InlineListener current = listener;
            if (current == null) {
                return;
            }
            AppInfo appInfo = MMSDK.appInfo;
            // A missing placement or site id is the only failure in this stub, whereas the real
            // SDK also fails on network errors or when no ad fills.
            if (TextUtils.isEmpty(placementId) || appInfo == null || TextUtils.isEmpty(appInfo.siteId)) {
                current.onRequestFailed(this, new InlineErrorStatus("no placement or site id"));
                return;
            }
            TextView text = new TextView(container.getContext());
            text.setText("Ad " + placementId + " " + metadata.adSize.width + "x" + metadata.adSize.height);
            // A tap here only reports onClicked and no landing page opens; onAdLeftApplication,
            // onResize, onResized, onExpanded and onCollapsed never fire in this stub.
            text.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClicked(this);
                }
            });
            container.removeAllViews();
            container.addView(text);
            current.onRequestSucceeded(this);
            scheduleRefresh();
        });
    }

    /**
     * @param interval milliseconds between loads; 0 for none.
     */
    public void setRefreshInterval(int interval) {
        refreshInterval = interval;
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refresh);
        if (refreshInterval > 0 && metadata != null && listener != null) {
            handler.postDelayed(refresh, refreshInterval);
        }
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacks(refresh);
        container.removeAllViews();
    }
}
