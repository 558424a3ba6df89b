/*
 * Builds a Taboola widget banner from a JSON configuration. startLoadAd parses the placement id,
 * falling back to fbTabId, into a JSONObject. Then, on the main thread, it configures a
 * TaboolaWidget, registers a GlobalNotificationReceiver on a LocalBroadcastManager and fetches
 * content. The receiver's listener sets taboolaWidget for createAdContentView and reports loads,
 * clicks and failures. broadcastManager and notificationReceiver are shared between successive
 * loads and released by destroy.
 */
package com.tortetix.ad.ads.third.taboola;

import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.banner.BannerAd;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.utils.AdLog;
import com.jb.ga0.commerce.util.thread.TaskExecutor;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.globalNotifications.GlobalNotificationReceiver;

import org.json.JSONObject;

/**
 * Banner ad backed by a Taboola widget. The placement id (or the fbTabId fallback)
 * holds a JSON object with publisher, mode, placement, pageUrl, pageType and targetType.
 */
public class TaboolaBannerAd extends BannerAd {

    private TaboolaWidget taboolaWidget;
    private LocalBroadcastManager broadcastManager;
    private GlobalNotificationReceiver notificationReceiver;

    public TaboolaBannerAd(AdConfig2 config) {
        super(config);
    }

    @Override
    protected View createAdContentView() {
        return taboolaWidget;
    }

    @Override
    protected void startLoadAd(final AdContext context, final AdRequestParams params, final MixedAdListener listener) {
        String placementId = getPlacementId();

        JSONObject json = null;

        if (!TextUtils.isEmpty(placementId)) {
            try {
                String jsonText = placementId;
                // Bare key-value text is wrapped in braces: "publisher":"p","mode":"m" becomes
                // {"publisher":"p","mode":"m"}. Wrapping happens only when the text neither starts
                // with { nor ends with }, so text with just one of the braces is parsed as it is.
                if (!placementId.startsWith("{") && !placementId.endsWith("}")) {
                    jsonText = "{" + placementId + "}";
                }

                json = new JSONObject(jsonText);
            } catch (Exception e) {
                AdLog.e(getVMId(), "TaboolaBannerAd.startLoadad.解析placementId失败:", placementId, e.getMessage());
            }
        }

        String fbTabId = getDataWrapper().getFbTabId();

        // fbTabId is consulted only when the placement id was empty or did not parse.
        if (json == null && !TextUtils.isEmpty(fbTabId)) {
            try {
                String jsonText = fbTabId;
                if (!fbTabId.startsWith("{") && !fbTabId.endsWith("}")) {
                    jsonText = "{" + fbTabId + "}";
                }
                json = new JSONObject(jsonText);
            } catch (Exception e) {
                AdLog.e(getVMId(), "TaboolaBannerAd.startLoadad.解析fbTabId失败:", fbTabId, e.getMessage());
            }
        }

        // Neither source produced an object, so the request fails with INVALID_PARAMS and nothing
        // runs on the main thread.
        if (json == null) {
            AdLog.e(getVMId(), "TaboolaBannerAd.startLoadAd.解析参数失败,placementId:", placementId, "  fbTabId:", fbTabId);
            listener.onError(this, AdStatusCode.INVALID_PARAMS);
            return;
        }

        AdLog.d(getVMId(), "TaboolaBannerAd.StartLoadAd.解析成功：", json.toString());

        final JSONObject config = json;

        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                final TaboolaWidget widget = new TaboolaWidget(context);
                widget.setBackgroundColor(Color.WHITE);
                // Keys missing from the JSON are passed to the widget as null, since optString is
                // given null as its default.
                widget.setPublisher(config.optString("publisher", null))
                        .setMode(config.optString("mode", null))
                        .setPlacement(config.optString("placement", null))
                        .setPageUrl(config.optString("pageUrl", null))
                        .setPageType(config.optString("pageType", null))
                        .setTargetType(config.optString("targetType", null));

                // The manager is created once and reused across loads of this ad.
                if (broadcastManager == null) {
                    broadcastManager = LocalBroadcastManager.getInstance(context);
                }

                // A receiver left from an earlier load is unregistered first, so each ad holds at
                // most one registered receiver.
                if (notificationReceiver != null) {
                    broadcastManager.unregisterReceiver(notificationReceiver);
                    notificationReceiver = null;
                }

                notificationReceiver = new GlobalNotificationReceiver();

                broadcastManager.registerReceiver(notificationReceiver,
                        new IntentFilter("com.taboola.android.GLOBAL_NOTIFICATIONS_KEY"));

                notificationReceiver.registerNotificationsListener(new GlobalNotificationReceiver.OnGlobalNotificationsListener() {
                    boolean loaded = false;
                    // The broadcasts reach every receiver: only those of this ad's widget count.
                    final TaboolaWidget ownWidget = widget;

                    @Override
                    public void taboolaDidReceiveAd(TaboolaWidget widget) {
                        // Only the first success for this widget counts. The widget is then taken
                        // out of its current parent, the FrameLayout built below, before it is
                        // stored and reported.
                        if (!loaded && widget == ownWidget) {
                            loaded = true;

                            if (widget.getParent() != null) {
                                ((ViewGroup) widget.getParent()).removeView(widget);
                            }

                            taboolaWidget = widget;
                            AdLog.i(getVMId(), "TaboolaBannerAd.taboolaDidReceiverAd");
                            listener.onAdLoaded(TaboolaBannerAd.this);
                        }
                    }

                    @Override
                    public void taboolaItemDidClick(TaboolaWidget widget) {
                        if (widget == ownWidget) {
                            listener.onAdClicked(TaboolaBannerAd.this);
                        }
                    }

                    @Override
                    public void taboolaViewResized(TaboolaWidget widget, int height) {

                    }

                    @Override
                    public void taboolaDidFailAd(TaboolaWidget widget, String errorReason) {
                        // Failures of other widgets are ignored; this widget's failure is reported
                        // as NO_FILL with the reason appended.
                        if (widget != ownWidget) {
                            return;
                        }
                        AdLog.d(getVMId(), "TaboolaBannerAd.taboolaDidFailAd", errorReason);
                        listener.onError(TaboolaBannerAd.this, AdStatusCode.NO_FILL.appendExtraMsg(errorReason));
                    }
                });

                // The widget is placed in a throwaway FrameLayout before fetchContent;
                // taboolaDidReceiveAd removes it from that parent again.
                FrameLayout layout = new FrameLayout(context);
                layout.addView(widget);

                widget.fetchContent();
            }
        });
    }

    @Override
    public void destroy() {
        if (taboolaWidget != null) {
            taboolaWidget = null;
        }

        // The receiver is unregistered and both fields are cleared, so a later startLoadAd creates
        // a fresh manager and receiver.
        if (broadcastManager != null && notificationReceiver != null) {
            broadcastManager.unregisterReceiver(notificationReceiver);
            broadcastManager = null;
            notificationReceiver = null;
        }
    }

    @Override
    public void setAutoRefresh(boolean isAutoRefresh) {

    }
}
