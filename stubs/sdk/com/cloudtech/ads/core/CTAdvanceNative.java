// Stand-in for the Cloudtech SDK (com.cloudtech.ads): a loaded advance native ad, made from its
// slot id. A click in its registered click area reports a click on the ad.
package com.cloudtech.ads.core;

import android.view.View;

public class CTAdvanceNative extends CTNative {

    private final String slotId;
    private final CTAdEventListener listener;

    CTAdvanceNative(String slotId, CTAdEventListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    /**
     * Texts, rate and URLs are either made from the slot id or fixed, unlike the real SDK, whose
     * ad carries the creative its server sent.
     */
    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getDesc() {
        return "Text of " + slotId;
    }

    public String getIconUrl() {
        return "https://example.com/" + slotId + "/icon.png";
    }

    public String getImageUrl() {
        return "https://example.com/" + slotId + "/image.png";
    }

    public String getButtonStr() {
        return "Install";
    }

    public String getRate() {
        return "4.5";
    }

    public void registeADClickArea(View view) {
        view.setOnClickListener(v -> listener.onAdviewClicked(this));
    }

    public void unRegisterAdClickArea(View view) {
        view.setOnClickListener(null);
    }
}
