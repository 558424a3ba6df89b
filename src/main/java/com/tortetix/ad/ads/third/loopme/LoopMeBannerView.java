package com.tortetix.ad.ads.third.loopme;

import android.content.Context;
import android.widget.FrameLayout;

import com.loopme.AdFormat;
import com.loopme.LoopMeBanner;
import com.loopme.MinimizedMode;

/**
 * The view that the LoopMeBanner it was given shows its ad in; it forwards calls to that banner.
 */
public class LoopMeBannerView extends FrameLayout {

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
