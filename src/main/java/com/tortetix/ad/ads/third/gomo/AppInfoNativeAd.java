/*
 * Turns the app list carried by the module bean into one or more native ads, each wrapping one
 * BaseAppInfoBean whose fields feed the icon, cover, text and rating getters. startLoadAd must run
 * first: it drops apps already installed and, when the request asks for it, apps whose ad URL was
 * already shown, keeps the first survivor on this instance and builds a sibling instance for each
 * other survivor. Clicks on registered views go through performAdClick into onSelfTrackClick, and
 * shows end in onSelfTrackShow, which records the ad URL in ShownAdStore so later filtered loads
 * skip it.
 */
package com.tortetix.ad.ads.third.gomo;

import android.view.View;
import android.view.ViewGroup;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.nativee.NativeAd;
import com.tortetix.ad.ads.third.appinfo.AppAdInfo;
import com.tortetix.ad.ads.third.appinfo.AppAdStatisticInfo;
import com.tortetix.ad.data.db.shown.ShownAdStore;
import com.tortetix.ad.data.http.control.bean.BaseAppInfoBean;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.statistic.Statistics;
import com.tortetix.ad.task.BackgroundTask;
import com.jb.ga0.commerce.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppInfoNativeAd extends NativeAd<AppInfoNativeAd> implements View.OnClickListener{

    /**
     * The app this instance shows; null until a load or the package-private constructor sets it,
     * and null again after destroy, so the getters that read it then return null.
     */
    private BaseAppInfoBean appInfo;
    /**
     * Held weakly so this ad does not keep the caller's listener alive; click and impression
     * callbacks are silently dropped once it has been collected.
     */
    private WeakReference<MixedAdListener> listenerRef;
    /**
     * Limits the shown-URL write to once per instance, while onImpression still fires on every
     * show.
     */
    private boolean impressionTracked;

    public AppInfoNativeAd(AdConfig2 config) {
        super(config);
    }

    /**
     * Used by startLoadAd to build one ad per extra surviving app, passing this ad's
     * getDataWrapper() as the config.
     */
    AppInfoNativeAd(BaseAppInfoBean baseAppInfoBean, AdConfig2 config) {
        this(config);
        this.appInfo = baseAppInfoBean;
    }

    @Override
    public Image getAdIcon() {
        return appInfo != null ? new Image(appInfo.getIcon(), 0, 0) : null;
    }

    @Override
    public Image getAdCoverImage() {
        return appInfo != null ? new Image(appInfo.getBanner(), 0, 0) : null;
    }

    @Override
    public String getAdTitle() {
        return appInfo != null ? appInfo.getName() : null;
    }

    @Override
    public String getAdSubtitle() {
        return appInfo != null ? appInfo.getRemdMsg() : null;
    }

    @Override
    public String getAdBody() {
        return appInfo != null ? appInfo.getDetail() : null;
    }

    @Override
    public String getAdCallToAction() {
        return "Install";
    }

    @Override
    public String getAdSocialContext() {
        return appInfo != null ? appInfo.getBannerDescribe() : null;
    }

    /**
     * A null score or text that is not a number makes parseDouble throw, and the catch turns that
     * into no rating; for example "4.5" gives Rating(0.0, 4.5) while "n/a" gives null.
     */
    @Override
    public Rating getAdStarRating() {
        String score = appInfo != null ? appInfo.getScore() : null;
        try {
            return new Rating(0.0d, Double.parseDouble(score));
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public Image getAdChoicesIcon() {
        return null;
    }

    @Override
    public String getAdChoicesLinkUrl() {
        return null;
    }

    /**
     * Both the content view and each extra clickable view call onClick on this ad; a null or empty
     * list leaves only the container clickable.
     */
    @Override
    protected void thirdRegisterViewForInteraction(ViewGroup adContentView, List<View> clickableViews) {
        adContentView.setOnClickListener(this);
        if (clickableViews != null && !clickableViews.isEmpty()) {
            for (View view: clickableViews) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void thirdUnregisterView(ViewGroup adContentView, List<View> clickableViews) {
        adContentView.setOnClickListener(null);
        if (clickableViews != null && !clickableViews.isEmpty()) {
            for (View view: clickableViews) {
                view.setOnClickListener(null);
            }
        }
    }

    /**
     * Works from the app list the module bean already holds and reports one outcome per call:
     * onError with NO_FILL, or onMultiAdLoaded.
     */
    @Override
    protected void startLoadAd(AdContext context, AdRequestParams requestParams, MixedAdListener listener) {
        // Stored before any early return so later click and impression callbacks reach the
        // listener of this load.
        listenerRef = new WeakReference<>(listener);
        List<BaseAppInfoBean> appInfoBeans = getModuleBean().getAppInfoList();
        if (appInfoBeans == null || appInfoBeans.isEmpty()) {
            listener.onError(this, AdStatusCode.NO_FILL);
            return;
        }

        List<BaseAppInfoBean> resultBeans = new ArrayList<>();
        // Fetched before the loop; with mNeedShownFilter false the short-circuit never consults
        // it, so already shown apps are kept.
        List<String> shownAdUrls = ShownAdStore.getInstance(context).getShownAdUrls();

        for (BaseAppInfoBean tempBean: appInfoBeans) {
            //过滤已经安装了的广告
            if (!AppUtils.isAppInstalled(context, tempBean.getPackageName())) {
                //过滤已经展示过的广告
                if (!requestParams.mNeedShownFilter || !shownAdUrls.contains(tempBean.getAdUrl())) {
                    resultBeans.add(tempBean);
                }
            }
        }

        if (resultBeans.isEmpty()) {
            listener.onError(this, AdStatusCode.NO_FILL);
            return;
        }

        // Example: five apps where one is installed and one was shown with filtering on leaves
        // three; this instance takes the first, two siblings are built for the rest, and the
        // listener receives [second, third, this], with this ad last.
        this.appInfo = resultBeans.get(0);
        List<AppInfoNativeAd> appInfoNativeAds = new ArrayList<>();
        for (int i = 1; i < resultBeans.size(); i++) {
            appInfoNativeAds.add(new AppInfoNativeAd(resultBeans.get(i), this.getDataWrapper()));
        }

        if (!appInfoNativeAds.isEmpty()) {
            append(appInfoNativeAds);
        }
        appInfoNativeAds.add(this);
        listener.onMultiAdLoaded(appInfoNativeAds);
    }

    @Override
    public void onClick(View v) {
        performAdClick();
    }

    /**
     * Does nothing once appInfo is null; otherwise it fires AppAdInfo.click for the bean before
     * notifying the listener, and the local copy keeps the check and both uses on one value even
     * if destroy clears the field meanwhile.
     */
    @Override
    protected void onSelfTrackClick() {
        BaseAppInfoBean tempBean = appInfo;
        if (tempBean != null) {
            AppAdInfo appAdInfo = new AppAdInfo(tempBean);
            appAdInfo.click();

            MixedAdListener tempListener = listenerRef != null ? listenerRef.get() : null;
            if (tempListener != null) {
                tempListener.onAdClicked(this);
            }
        }
    }

    /**
     * The URL is captured into adKey now, so the background write does not depend on appInfo,
     * which destroy may clear before the task runs.
     */
    @Override
    protected void onSelfTrackShow() {
        BaseAppInfoBean tempBean = this.appInfo;
        if (!impressionTracked && tempBean != null) {
            impressionTracked = true;
            final String adKey = tempBean.getAdUrl();
            BackgroundTask backgroundTask = new BackgroundTask(new Runnable() {
                @Override
                public void run() {
                    ShownAdStore.getInstance(AdManager.getGlobalContext()).addShownAdUrl(adKey);
                }
            });
            backgroundTask.start();
        }

        MixedAdListener tempListener = listenerRef != null ? listenerRef.get() : null;
        if (tempListener != null) {
            tempListener.onImpression(this);
        }
    }

    @Override
    protected Statistics.IStatisticInfo getISIimpl() {
        BaseAppInfoBean tempBean = appInfo;
        return tempBean != null ? new AppAdStatisticInfo(new AppAdInfo(tempBean)) : null;
    }

    /**
     * Clears the bean after the base cleanup, so the bean-backed getters and getISIimpl return
     * null afterwards.
     */
    @Override
    public void destroy() {
        super.destroy();
        appInfo = null;
    }
}
