// Stand-in for the Taboola SDK (com.taboola.android): a widget of recommendations. fetchContent()
// shows a plain text made from the publisher and placement and answers later through the SDK's
// local broadcast, on the main thread; without a publisher or placement it fails. A click on it is
// broadcast too. Mode, page and target settings are taken and not used.
package com.taboola.android;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taboola.android.globalNotifications.GlobalNotificationReceiver;

import java.util.HashMap;
import java.util.Map;

public class TaboolaWidget extends FrameLayout {

    /** The widgets whose broadcast is being delivered, by the id it carries (main thread only). */
    private static final Map<Integer, TaboolaWidget> SENDING = new HashMap<>();
    private static int lastId;

    private final int id;
    private String publisher;
    private String placement;

    public TaboolaWidget(Context context) {
        super(context);
        id = ++lastId;
    }

    /**
     * @return the widget that the broadcast being delivered names.
     */
    public static TaboolaWidget find(int id) {
        return SENDING.get(id);
    }

    public TaboolaWidget setPublisher(String publisher) {
        this.publisher = publisher;
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        return this;
    }

    public TaboolaWidget setTargetType(String targetType) {
        return this;
    }

    public void fetchContent() {
        if (TextUtils.isEmpty(publisher) || TextUtils.isEmpty(placement)) {
            notify(GlobalNotificationReceiver.EVENT_FAILED, "no publisher or placement");
            return;
        }
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText("Ad " + placement + " for " + publisher);
        addView(text);
        setOnClickListener(v -> notify(GlobalNotificationReceiver.EVENT_CLICKED, null));
        notify(GlobalNotificationReceiver.EVENT_RECEIVED, null);
    }

    private void notify(String event, String reason) {
        Intent intent = new Intent(GlobalNotificationReceiver.ACTION)
                .putExtra(GlobalNotificationReceiver.EXTRA_WIDGET, id)
                .putExtra(GlobalNotificationReceiver.EXTRA_EVENT, event)
                .putExtra(GlobalNotificationReceiver.EXTRA_REASON, reason);
        new Handler(Looper.getMainLooper()).post(() -> {
            SENDING.put(id, this);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcastSync(intent);
            SENDING.remove(id);
        });
    }
}
