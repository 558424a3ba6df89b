// Stand-in for the MoPub SDK (com.mopub): inflates the ViewBinder's layout and sets the ad's texts
// into its views. Images are not fetched.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {

    private final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, NativeAd ad) {
        setText(view, binder.titleId, ad.title);
        setText(view, binder.textId, ad.text);
        setText(view, binder.callToActionId, ad.callToAction);
    }

    private static void setText(View view, int id, String text) {
        TextView textView = view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
