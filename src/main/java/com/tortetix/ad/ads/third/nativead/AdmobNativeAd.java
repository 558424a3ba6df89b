/*
 * Wraps a Google Mobile Ads native ad, which arrives either as a content ad or as an app-install
 * ad. startLoadAd builds an AdLoader on TaskExecutor with a callback for each format, the
 * image-URL option and an optional content URL from AdmobAdConfig. Whichever format callback fires
 * stores its ad and reports onAdLoaded. The getters read contentAd first and then appInstallAd,
 * and return null when neither is loaded. thirdRegisterViewForInteraction wraps the caller's
 * ViewGroup in a matching NativeAdView, thirdUnregisterView detaches it, and destroy releases the
 * stored ads.
 */
package com.tortetix.ad.ads.third.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.nativee.NativeAd;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.params.cfg.AdmobAdConfig;
import com.tortetix.ad.utils.AdLog;
import com.tortetix.ad.utils.StringUtils;
import com.tortetix.ad.utils.image.NativeImageHelper;
import com.tortetix.ad.utils.view.ViewAttachHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jb.ga0.commerce.util.thread.TaskExecutor;

import java.util.List;

/**
 * admob原生广告
 */

public class AdmobNativeAd extends NativeAd<AdmobNativeAd> {
    /**
     * Each is set only by its own load callback. When both are set, every getter and the
     * registration logic use contentAd.
     */
    private NativeContentAd contentAd;
    private NativeAppInstallAd appInstallAd;

    /**
     * Built on the first registration and cleared on unregister or destroy; a non-null value means
     * the ad is already registered.
     */
    private NativeAdView nativeAdView;

    public AdmobNativeAd(AdConfig2 config) {
        super(config);
    }

    @Override
    public Image getAdIcon() {
        Image adIcon = null;
        com.google.android.gms.ads.formats.NativeAd.Image icon = null;
        // Content ads expose a logo that stands in as the icon, while app-install ads supply a
        // real icon.
        if (contentAd != null) {
            //Icon图像
            icon = contentAd.getLogo();
        } else if (appInstallAd != null) {
            //Icon图像
            icon = appInstallAd.getIcon();
        }

        if (icon != null) {
            Drawable drawableIcon = NativeImageHelper.toDrawable(icon);
            Uri iconUrl = NativeImageHelper.getUri(icon);

            // The URL comes from the helper, and the width and height come from the drawable's
            // intrinsic size.
            adIcon = new Image(iconUrl.toString(), drawableIcon.getIntrinsicWidth(), drawableIcon.getIntrinsicHeight());
        }
        return adIcon;
    }

    @Override
    public Image getAdCoverImage() {
        //封面图像
        com.google.android.gms.ads.formats.NativeAd.Image coverImage = null;
        if (contentAd != null) {
            // Only the first image of the ad's image list is used as the cover.
            coverImage = contentAd.getImages().get(0);
        } else if (appInstallAd != null) {
            coverImage = appInstallAd.getImages().get(0);
        }

        Image adCoverImage = null;
        if (coverImage != null) {
            Drawable drawableCoverImage = NativeImageHelper.toDrawable(coverImage);
            Uri coverImageUrl = NativeImageHelper.getUri(coverImage);

            adCoverImage = new Image(coverImageUrl.toString(), drawableCoverImage.getIntrinsicWidth(), drawableCoverImage.getIntrinsicHeight());
        }
        return adCoverImage;
    }

    @Override
    public String getAdTitle() {
        //Headline
        if (contentAd != null) {
            // The SDK returns a CharSequence, which is converted to String for the common
            // interface.
            return contentAd.getHeadline().toString();
        } else if (appInstallAd != null) {
            return appInstallAd.getHeadline().toString();
        }
        return null;
    }

    @Override
    public String getAdSubtitle() {
        // Neither ad format is mapped to a subtitle, social context, star rating or AdChoices
        // data, so those getters return null.
        return null;
    }

    @Override
    public String getAdBody() {
        //Body
        if (contentAd != null) {
            return contentAd.getBody().toString();
        } else if (appInstallAd != null) {
            return appInstallAd.getBody().toString();
        }
        return null;
    }

    @Override
    public String getAdCallToAction() {
        //CallToAction
        if (contentAd != null) {
            return contentAd.getCallToAction().toString();
        } else if (appInstallAd != null) {
            return appInstallAd.getCallToAction().toString();
        }
        return null;
    }

    @Override
    public String getAdSocialContext() {
        return null;
    }

    @Override
    public Rating getAdStarRating() {
        return null;
    }

    @Override
    public Image getAdChoicesIcon() {
        return null;
    }

    @Override
    public String getAdChoicesLinkUrl() {
        return null;
    }

    @Override
    protected void thirdRegisterViewForInteraction(ViewGroup viewGroup, List<View> list) {
        // Registration is a no-op while a wrapper exists, so repeated calls keep the first binding
        // until unregister clears it. The passed view list is not used here.
        if (nativeAdView == null) {
            if (contentAd != null) {
                // The whole caller group becomes the call-to-action view, so a tap anywhere in it
                // is handled by the SDK as a click.
                nativeAdView = new NativeContentAdView(viewGroup.getContext());
                ((NativeContentAdView) nativeAdView).setCallToActionView(viewGroup);
            } else if (appInstallAd != null) {
                nativeAdView = new NativeAppInstallAdView(viewGroup.getContext());
                ((NativeAppInstallAdView) nativeAdView).setCallToActionView(viewGroup);
            }

            if (nativeAdView != null) {
                com.google.android.gms.ads.formats.NativeAd nativeAd = (contentAd != null ? contentAd : appInstallAd);
                // The ad is bound to the wrapper before the wrapper is attached into the caller's
                // group.
                nativeAdView.setNativeAd(nativeAd);
                ViewAttachHelper.attach(viewGroup, nativeAdView);
            }
        }
    }

    @Override
    protected void thirdUnregisterView(ViewGroup viewGroup, List<View> list) {
        if (nativeAdView != null) {
            ViewAttachHelper.detach(viewGroup, nativeAdView);

            // Removes click listeners from every listed view so they stop triggering the ad after
            // unregistering.
            for (View view : list) {
                view.setOnClickListener(null);
            }

            // Clearing the field lets a later registration build a fresh wrapper.
            nativeAdView = null;
        }
    }

    @Override
    protected void startLoadAd(final AdContext context, AdRequestParams adRequestParams, final MixedAdListener listener) {
        // May be null, in which case both options keep their defaults: image URLs are not
        // requested and no content URL is set.
        final AdmobAdConfig adConfig = adRequestParams.mAdmobAdConfig;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean returnUrlsForImageAssets = false;
                if (adConfig != null) {
                    returnUrlsForImageAssets = adConfig.mReturnUrlsForImageAssets;
                }

                AdListener loadListener = new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Success is not reported here; it is reported through the per-format
                        // callbacks below.
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Each load failure is reported as NO_FILL, with the SDK error code
                        // appended.
                        listener.onError(AdmobNativeAd.this, AdStatusCode.NO_FILL.appendAdmobErrorCode(errorCode));
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        // Leaving the application is forwarded as an impression, and opening the
                        // ad is forwarded below as a click.
                        listener.onImpression(AdmobNativeAd.this);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        listener.onAdClicked(AdmobNativeAd.this);
                    }
                };
                AdLoader.Builder adLoaderBuilder;
                try {
                    // A NullPointerException from the builder is reported as RUNTIME_EXCEPTION,
                    // and loading stops.
                    adLoaderBuilder = new AdLoader.Builder(context, getPlacementId());
                } catch (NullPointerException e) {
                    listener.onError(AdmobNativeAd.this, AdStatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e));
                    return;
                }
                AdLoader adLoaderNative = adLoaderBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        // The stored ad is what the getters and registration read, so it is set
                        // before the listener hears of the load.
                        contentAd = nativeContentAd;

                        AdLog.i(getVMId(), "loadAdMobNativeAdInfo(NativeAd---onContentAdLoaded, adId:", getPlacementId(), ",NativeContentAd:" + nativeContentAd);

                        listener.onAdLoaded(AdmobNativeAd.this);
                    }
                }).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        // Same handling for the app-install format; the content ad field is left
                        // untouched.
                        appInstallAd = nativeAppInstallAd;

                        AdLog.i(getVMId(), "loadAdMobNativeAdInfo(NativeAd---NativeAppInstallAd, adId:", getPlacementId(), ",NativeAppInstallAd:" + nativeAppInstallAd);

                        listener.onAdLoaded(AdmobNativeAd.this);
                    }
                })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setReturnUrlsForImageAssets(returnUrlsForImageAssets)
                                .build())
                        .withAdListener(loadListener)
                        .build();

                PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
                String contentUrl = null;
                if (adConfig != null) {
                    contentUrl = adConfig.mContentUrl;
                }
                // The content URL is set only when it is non-empty. Any Throwable from
                // setContentUrl aborts the load with RUNTIME_EXCEPTION, so loadAd is never called.
                if (!StringUtils.isEmpty(contentUrl)) {
                    try {
                        AdLog.i(getVMId(), "loadAdMobNativeAdInfo(NativeAd-setContentUrl---:", contentUrl);
                        requestBuilder.setContentUrl(contentUrl);
                    } catch (Throwable e) {
                        listener.onError(AdmobNativeAd.this, AdStatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e));
                        return;
                    }
                }

                // Starts the request; the outcome arrives through the format callbacks or through
                // loadListener.
                adLoaderNative.loadAd(requestBuilder.build());
            }
        });
    }

    @Override
    public void destroy() {
        // Runs the superclass cleanup first, then releases each stored ad. Afterwards both fields
        // are null, so every getter returns null.
        super.destroy();

        if (contentAd != null) {
            contentAd.destroy();
            contentAd = null;
        }
        if (appInstallAd != null) {
            appInstallAd.destroy();
            appInstallAd = null;
        }

        // Dropped without detaching; the next registration creates a new wrapper.
        nativeAdView = null;
    }
}
