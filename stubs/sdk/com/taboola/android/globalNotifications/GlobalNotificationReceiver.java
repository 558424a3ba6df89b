// Stand-in for the Taboola SDK (com.taboola.android): the receiver of the SDK's local broadcasts,
// telling its listener what happened to which widget.
package com.taboola.android.globalNotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taboola.android.TaboolaWidget;

public class GlobalNotificationReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.taboola.android.GLOBAL_NOTIFICATIONS_KEY";
    public static final String EXTRA_WIDGET = "widget";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_REASON = "reason";
    public static final String EVENT_RECEIVED = "received";
    public static final String EVENT_FAILED = "failed";
    public static final String EVENT_CLICKED = "clicked";

    public interface OnGlobalNotificationsListener {
        void taboolaDidReceiveAd(TaboolaWidget widget);

        void taboolaItemDidClick(TaboolaWidget widget);

        /**
         * Nothing in this stub sends a resize event, so taboolaViewResized is never called here.
         * The Taboola SDK calls it when a widget's height changes.
         */
        void taboolaViewResized(TaboolaWidget widget, int height);

        void taboolaDidFailAd(TaboolaWidget widget, String errorReason);
    }

    private OnGlobalNotificationsListener listener;

    public void registerNotificationsListener(OnGlobalNotificationsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaboolaWidget widget = TaboolaWidget.find(intent.getIntExtra(EXTRA_WIDGET, 0));
        String event = intent.getStringExtra(EXTRA_EVENT);
        if (listener == null || widget == null) {
            return;
        }
        if (EVENT_RECEIVED.equals(event)) {
            listener.taboolaDidReceiveAd(widget);
        } else if (EVENT_FAILED.equals(event)) {
            listener.taboolaDidFailAd(widget, intent.getStringExtra(EXTRA_REASON));
        } else if (EVENT_CLICKED.equals(event)) {
            listener.taboolaItemDidClick(widget);
        }
    }
}
