package com.tortetix.ad.ads.third.loopme;

import android.content.Context;
import android.view.View;

import com.loopme.AdFormat;
import com.loopme.LoopMeBanner;
import com.loopme.MinimizedMode;

/**
 * A plain View that forwards calls to the LoopMeBanner it was given. It has no drawing of its own.
 */
public class LoopMeBannerView extends View {

    private LoopMeBanner loopMeBanner;

    public LoopMeBannerView(Context context, LoopMeBanner loopMeBanner) {
        super(context);
        this.loopMeBanner = loopMeBanner;
    }

    /**
     * All three forwarders assume a non-null loopMeBanner.
     */
    public void setMinimizedMode(MinimizedMode value) {
        loopMeBanner.setMinimizedMode(value);
    }

    public void setListener(LoopMeBanner.Listener listener) {
        loopMeBanner.setListener(listener);
    }

    public AdFormat getAdFormat() {
        return loopMeBanner.getAdFormat();
    }
}
