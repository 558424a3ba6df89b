/*
 * Hosts a StartApp Banner inside a RelativeLayout. The constructor initialises the SDK with the
 * placement id, adds the banner at wrap-content size and calls its initBanner method by
 * reflection. setBannerListener then hands a listener to that banner.
 */
package com.tortetix.ad.ads.third.startapp;

import android.content.Context;
import android.widget.RelativeLayout;

import com.jb.ga0.commerce.util.ReflectUtil;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.lang.reflect.InvocationTargetException;

public class StartAppBannerView extends RelativeLayout {

    private final String placementId;
    private Banner banner;

    public String getPlacementId() {
        return placementId;
    }

    public StartAppBannerView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
        StartAppSDK.init(context, placementId, false);
        banner = new Banner(context);
        addView(banner, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


        // Any of the three reflection failures is printed and swallowed, so the view is still
        // constructed with the banner added.
        try {
            ReflectUtil.invokeMethod(banner, "initBanner");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public StartAppBannerView setBannerListener(BannerListener listener) {
        // A null listener is ignored rather than passed on; returning this allows chained calls.
        if (listener != null) {
            banner.setBannerListener(listener);
        }
        return this;
    }


}
