// Stand-in for the Cloudtech SDK (com.cloudtech.ads): what a requested ad reports.
package com.cloudtech.ads.core;

public interface CTAdEventListener {

    void onAdviewClicked(CTNative ad);

    void onAdviewGotAdSucceed(CTNative ad);

    void onAdviewGotAdFail(CTNative ad);

    void onAdviewIntoLandpage(CTNative ad);

    void onAdviewDismissedLandpage(CTNative ad);

    void onAdviewDestroyed(CTNative ad);

    void onInterstitialLoadSucceed(CTNative ad);

    void onAdviewClosed(CTNative ad);

    void onStartLandingPageFail(CTNative ad);
}
