/*
 * Fetches ads through GomoAdLoader for this ad's module bean, VM id and numeric placement id, then
 * filters and spreads them over native ad instances, one GomoAdBean each. startLoadAd must run
 * first: it drops installed apps and, when the request asks for it, ads whose URL was already
 * shown, keeps the first survivor here and builds a sibling instance per other survivor.
 * Registered views route clicks through performAdClick to onSelfTrackClick, which also informs
 * IntelligentApi; onSelfTrackShow records the ad URL in ShownAdStore once per instance. Subtitle
 * and social context reuse the title and body.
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
import com.tortetix.ad.data.http.gomoad.GomoAdLoader;
import com.tortetix.ad.data.http.gomoad.bean.GomoAdBean;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.statistic.Statistics;
import com.tortetix.ad.utils.StringUtils;
import com.tortetix.ad.task.BackgroundTask;
import com.jb.ga0.commerce.util.AppUtils;
import com.jiubang.commerce.ad.intelligent.api.IntelligentApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GomoNativeAd extends NativeAd<GomoNativeAd> implements View.OnClickListener{

    /**
     * The ad this instance shows; set by startLoadAd or the package-private constructor and never
     * cleared, so the getters keep answering after destroy.
     */
    private GomoAdBean gomoAdBean;

    /**
     * Limits the shown-URL write to once per instance; onImpression still fires on every show.
     */
    private boolean impressionTracked;
    /**
     * Held weakly so the ad does not keep the caller's listener alive; callbacks are skipped once
     * it has been collected.
     */
    private WeakReference<MixedAdListener> listenerRef;

    public GomoNativeAd(AdConfig2 config) {
        super(config);
    }

    /**
     * Used by startLoadAd for every surviving ad after the first, passing this ad's
     * getDataWrapper() as the config.
     */
    GomoNativeAd(GomoAdBean gomoAdBean, AdConfig2 config) {
        this(config);
        this.gomoAdBean = gomoAdBean;
    }

    @Override
    public Image getAdIcon() {
        return gomoAdBean != null ? new Image(gomoAdBean.getIconUrl(), 0, 0) : null;
    }

    @Override
    public Image getAdCoverImage() {
        return gomoAdBean != null ? new Image(gomoAdBean.getBannerUrl(), 0, 0) : null;
    }

    @Override
    public String getAdTitle() {
        return gomoAdBean != null ? gomoAdBean.getName() : null;
    }

    @Override
    public String getAdSubtitle() {
        return getAdTitle();
    }

    @Override
    public String getAdBody() {
        return gomoAdBean != null ? gomoAdBean.getDescription() : null;
    }

    @Override
    public String getAdCallToAction() {
        return "Install";
    }

    @Override
    public String getAdSocialContext() {
        return getAdBody();
    }

    /**
     * Any Throwable raised while building the rating from the bean's score, including one from a
     * missing score, is caught and gives no rating.
     */
    @Override
    public Rating getAdStarRating() {
        Double score = gomoAdBean != null ? gomoAdBean.getScore() : null;
        try {
            return new Rating(0.0d, score);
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
     * The content view and each extra clickable view all call onClick on this ad; a null or empty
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
     * Reports one outcome per call: onError with NO_FILL when the loader gives nothing or
     * filtering leaves nothing, otherwise onMultiAdLoaded.
     */
    @Override
    protected void startLoadAd(AdContext context, AdRequestParams requestParams, MixedAdListener listener) {
        listenerRef = new WeakReference<>(listener);
        // mIsRequestData is handed straight to the loader together with the module bean, VM id and
        // converted placement id.
        List<GomoAdBean> gomoAdBeans = GomoAdLoader.loadAds(context, getModuleBean(), getVMId(), getPlacementIdAsInt(), requestParams.mIsRequestData);
        if (gomoAdBeans == null || gomoAdBeans.isEmpty()) {
            listener.onError(this, AdStatusCode.NO_FILL);
            return;
        }

        List<GomoAdBean> resultBeans = new ArrayList<>();
        // Fetched before the loop; with mNeedShownFilter false the short-circuit never consults it
        // and shown ads are kept.
        List<String> shownAdUrls = ShownAdStore.getInstance(context).getShownAdUrls();

        for (GomoAdBean tempBean: gomoAdBeans) {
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

        // Example: four loaded ads with one installed app leave three; this instance takes the
        // first, two siblings are built, and the listener receives [second, third, this], with
        // this ad last.
        this.gomoAdBean = resultBeans.get(0);
        List<GomoNativeAd> gomoNativeAds = new ArrayList<>();
        for (int i = 1; i < resultBeans.size(); i++) {
            gomoNativeAds.add(new GomoNativeAd(resultBeans.get(i), this.getDataWrapper()));
        }

        // Called even when no siblings were built, before this ad is added to the list.
        append(gomoNativeAds);
        gomoNativeAds.add(this);
        listener.onMultiAdLoaded(gomoNativeAds);
    }

    /**
     * Converts the string placement id to the int the loader takes, supplying -1 as the default
     * argument.
     */
    private int getPlacementIdAsInt() {
        return StringUtils.toInteger(getPlacementId(), -1);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onClick(View v) {
        performAdClick();
    }

    /**
     * Does nothing without a bean; otherwise it fires AppAdInfo.click, notifies the listener if
     * still reachable, and then passes the same AppAdInfo to IntelligentApi.
     */
    @Override
    protected void onSelfTrackClick() {
        GomoAdBean tempBean = gomoAdBean;
        if (tempBean != null) {
            AppAdInfo appAdInfo = new AppAdInfo(tempBean);
            appAdInfo.click();

            MixedAdListener tempListener = listenerRef != null ? listenerRef.get() : null;
            if (tempListener != null) {
                tempListener.onAdClicked(this);
            }

            IntelligentApi.informGomoAdClick(AdManager.getGlobalContext(), appAdInfo);
        }
    }

    /**
     * adKey is captured now so the background write uses the URL of the bean seen here.
     */
    @Override
    protected void onSelfTrackShow() {
        GomoAdBean tempBean = this.gomoAdBean;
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

    /**
     * Builds statistics from the same bean through AppAdInfo; null when no bean is set.
     */
    @Override
    protected Statistics.IStatisticInfo getISIimpl() {
        GomoAdBean tempBean = gomoAdBean;
        return tempBean != null ? new AppAdStatisticInfo(new AppAdInfo(tempBean)) : null;
    }
}
