/*
 * A FrameLayout that hosts one SDK InlineAd and renders its content. The constructor initializes
 * the SDK only when it is not already initialized, using the context's activity. It applies the
 * given site id as app info, then creates the InlineAd bound to this view. Callers attach a
 * listener and then call requestAd, which always requests the size fixed at construction. Any
 * MMException from initialization or creation propagates to the constructor's caller.
 */
package com.tortetix.ad.ads.third.inline;

import android.widget.FrameLayout;

import com.tortetix.ad.params.AdContext;
import com.jb.ga0.commerce.util.DebugSwitch;
import com.millennialmedia.AppInfo;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMLog;
import com.millennialmedia.MMSDK;

public class MillennialInlineView extends FrameLayout {

    private InlineAd inlineAd;
    private final InlineAd.AdSize adSize;

    public InlineAd.AdSize getAdSize() {
        return adSize;
    }

    public MillennialInlineView(AdContext context,
                                String placementId,
                                String siteId,
                                InlineAd.AdSize adSize) throws MMException {
        super(context);

        this.adSize = adSize;

        if (!MMSDK.isInitialized()) {
            // Needs an activity from the AdContext. Debug builds also raise the SDK log level, but
            // only on the first initialization.
            MMSDK.initialize(context.getActivity());

            if (DebugSwitch.isDebug()) {
                MMLog.setLogLevel(2);
            }
        }
        AppInfo appInfo = new AppInfo()
                .setSiteId(siteId);
        // Applied on every construction, even when the SDK was already initialized by an earlier
        // view.
        MMSDK.setAppInfo(appInfo);

        // This view is passed as the container the SDK renders into.
        inlineAd = InlineAd.createInstance(placementId, this);
    }

    public MillennialInlineView setInlineListener(InlineAd.InlineListener inlineListener) {
        inlineAd.setListener(inlineListener);
        return this;
    }

    public void destroy() {
        inlineAd.destroy();
    }

    public void setRefreshInterval(int interval) {
        inlineAd.setRefreshInterval(interval);
    }

    public MillennialInlineView requestAd() {
        // Metadata carries only the size chosen at construction.
        InlineAd.InlineAdMetadata inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(adSize);
        inlineAd.request(inlineAdMetadata);
        return this;
    }
}
