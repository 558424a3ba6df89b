/*
 * Fetches server-to-server ads through S2SAdLoader, using the module bean, VM id, numeric
 * placement id and the request's data flag and S2S parameters, then spreads them over native ad
 * instances holding one S2SAdBean each. startLoadAd must run first: it drops installed apps and,
 * when asked, ads whose URL was already shown, keeps the first survivor here and builds a sibling
 * per other survivor. Clicks on registered views reach onSelfTrackClick via performAdClick;
 * onSelfTrackShow stores the ad URL in ShownAdStore once per instance and reports each impression
 * to the weakly held listener.
 */
package com.tortetix.ad.ads.third.gomo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.nativee.NativeAd;
import com.tortetix.ad.ads.third.appinfo.AppAdInfo;
import com.tortetix.ad.ads.third.appinfo.AppAdStatisticInfo;
import com.tortetix.ad.data.db.shown.ShownAdStore;
import com.tortetix.ad.data.http.s2s.S2SAdLoader;
import com.tortetix.ad.data.http.s2s.bean.S2SAdBean;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.statistic.Statistics;
import com.tortetix.ad.utils.StringUtils;
import com.tortetix.ad.task.BackgroundTask;
import com.jb.ga0.commerce.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class S2SNativeAd extends NativeAd<S2SNativeAd> implements View.OnClickListener{

    /**
     * The ad this instance shows; set by startLoadAd or the bean constructor and never cleared, so
     * destroy leaves the getters working.
     */
    private S2SAdBean s2sAdBean;

    /**
     * Limits the shown-URL write to once per instance; onImpression fires on every show.
     */
    private boolean impressionTracked;
    /**
     * Held weakly so this ad does not keep the listener alive; callbacks stop once it has been
     * collected.
     */
    private WeakReference<MixedAdListener> listenerRef;

    public S2SNativeAd(AdConfig2 config) {
        super(config);
    }

    /**
     * startLoadAd uses this for each surviving ad after the first, passing its own
     * getDataWrapper() as the config.
     */
    public S2SNativeAd(S2SAdBean s2sAdBean, AdConfig2 config) {
        this(config);
        this.s2sAdBean = s2sAdBean;
    }

    @Override
    public Image getAdIcon() {
        return s2sAdBean != null ? new Image(s2sAdBean.getIconUrl(), 0, 0) : null;
    }

    /**
     * Prefers the banner URL and falls back to the image URL when the banner is null or empty; for
     * example banner "" and image "a.png" gives an Image for "a.png", and with a bean but neither
     * URL the Image still gets built from the image URL.
     */
    @Override
    public Image getAdCoverImage() {
        String coverImgUrl = null;
        if (s2sAdBean != null) {
            coverImgUrl = TextUtils.isEmpty(s2sAdBean.getBannerUrl()) ? s2sAdBean.getImageUrl() : s2sAdBean.getBannerUrl();
        }
        return s2sAdBean != null ? new Image(coverImgUrl, 0, 0) : null;
    }

    @Override
    public String getAdTitle() {
        return s2sAdBean != null ? s2sAdBean.getName() : null;
    }

    @Override
    public String getAdSubtitle() {
        return getAdTitle();
    }

    @Override
    public String getAdBody() {
        return s2sAdBean != null ? s2sAdBean.getDescription() : null;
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
     * No rating is offered for these ads, whatever the bean holds.
     */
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

    /**
     * The content view and each extra clickable view call onClick on this ad; a null or empty list
     * leaves only the container clickable.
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
     * Reports one outcome per call: onError with NO_FILL when the loader returns nothing or
     * filtering removes everything, otherwise onMultiAdLoaded.
     */
    @Override
    protected void startLoadAd(AdContext context, AdRequestParams requestParams, MixedAdListener listener) {
        listenerRef = new WeakReference<>(listener);
        List<S2SAdBean> s2sAdBeans = S2SAdLoader.loadAds(context, getModuleBean(), getVMId(), getPlacementIdAsInt(), requestParams.mIsRequestData, requestParams.mS2SParams);
        if (s2sAdBeans == null || s2sAdBeans.isEmpty()) {
            listener.onError(this, AdStatusCode.NO_FILL);
            return;
        }

        List<S2SAdBean> resultBeans = new ArrayList<>();
        // Fetched before the loop; with mNeedShownFilter false the short-circuit never reads it
        // and shown ads stay in.
        List<String> shownAdUrls = ShownAdStore.getInstance(context).getShownAdUrls();

        for (S2SAdBean tempBean: s2sAdBeans) {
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

        // Example: three loaded ads, one already shown with filtering on, leave two; this instance
        // takes the first, one sibling is built, and the listener receives [sibling, this], with
        // this ad last.
        this.s2sAdBean = resultBeans.get(0);
        List<S2SNativeAd> s2sNativeAds = new ArrayList<>();
        for (int i = 1; i < resultBeans.size(); i++) {
            s2sNativeAds.add(new S2SNativeAd(resultBeans.get(i), this.getDataWrapper()));
        }

        // Runs even when no siblings were built, and before this ad joins the list.
        append(s2sNativeAds);
        s2sNativeAds.add(this);
        listener.onMultiAdLoaded(s2sNativeAds);
    }

    /**
     * Converts the string placement id to the int the loader expects, supplying -1 as the default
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
     * Does nothing without a bean; otherwise AppAdInfo.click fires before the listener is told
     * about the click.
     */
    @Override
    protected void onSelfTrackClick() {
        S2SAdBean tempBean = s2sAdBean;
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
     * adKey is captured now so the background write stores the URL of the bean seen here.
     */
    @Override
    protected void onSelfTrackShow() {
        S2SAdBean tempBean = this.s2sAdBean;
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
     * Statistics come from the same bean through AppAdInfo; null when no bean is set.
     */
    @Override
    protected Statistics.IStatisticInfo getISIimpl() {
        S2SAdBean tempBean = s2sAdBean;
        return tempBean != null ? new AppAdStatisticInfo(new AppAdInfo(tempBean)) : null;
    }
}
