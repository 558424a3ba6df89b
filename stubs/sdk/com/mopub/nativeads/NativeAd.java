// Stand-in for the MoPub SDK (com.mopub): a loaded native ad. A prepared view reports a click when
// clicked and an impression when it is first attached to a window.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    final String title;
    final String text;
    final String callToAction;
    private final MoPubAdRenderer renderer;
    private MoPubNativeEventListener listener;
    private boolean impressed;

    NativeAd(MoPubAdRenderer renderer, String title, String text, String callToAction) {
        this.renderer = renderer;
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, this);
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public void prepare(final View view) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The first attach to a window counts as the impression here. The MoPub SDK also
                // checks that the view is actually visible on screen.
                if (!impressed && listener != null) {
                    impressed = true;
                    listener.onImpression(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
