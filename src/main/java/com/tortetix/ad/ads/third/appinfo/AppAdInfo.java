/*
 * Holds one app ad's identifiers, links and report URLs, copied from one of three request beans,
 * and opens the ad when it is clicked. Each constructor reads only the fields its bean offers.
 * Fields it skips keep Java defaults (0, false, null), except isAd, which stays 1 unless the
 * BaseAppInfoBean constructor sets it. click records the click against the virtual module id, then
 * sends H5 ads to an in-app web page and all other ads through openLink. openLink uses a
 * redirected ad URL if one is available or resolves the URL asynchronously; without network or an
 * ad URL it opens the raw link or the download URL.
 */
package com.tortetix.ad.ads.third.appinfo;

import android.content.Context;
import android.text.TextUtils;

import com.tortetix.ad.data.http.control.bean.BaseAppInfoBean;
import com.tortetix.ad.data.http.gomoad.bean.GomoAdBean;
import com.tortetix.ad.data.http.s2s.bean.S2SAdBean;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.manager.AdShowCounter;
import com.tortetix.ad.redirect.PresolveUtils;
import com.tortetix.ad.redirect.RedirectRequestFactory;
import com.tortetix.ad.redirect.UrlRedirector;
import com.tortetix.ad.utils.NetworkUtils;
import com.tortetix.ad.utils.StringUtils;
import com.tortetix.ad.utils.UrlOpener;
import com.tortetix.ad.web.H5AdActivity;

public class AppAdInfo {

    private int mapId;
    private int virtualModuleId; // 虚拟模块 ID
    private int uaSwitcher;
    private int moduleId; // 模块ID
    private int adPreload;
    /**
     * Only the BaseAppInfoBean constructor overwrites this, so ads built from the Gomo or S2S
     * beans always report 1.
     */
    private int isAd = 1; // 判断是否是广告(默认是广告), 0代表不是广告, 1代表是广告
    private int adId; // 广告ID
    private boolean isH5Adv; // 是否是 H5 广告
    private String adUrl; // 广告链接
    private String name; // APP 名称
    private String packageName;
    private String showCallUrl; // 展示上报地址
    private String clickCallUrl; // 点击上报地址
    private String installCallUrl; // 安装上报地址
    /**
     * Set only from BaseAppInfoBean; openLink opens it when adUrl is empty.
     */
    private String downUrl; // APP 下载地址

    /**
     * Set only from GomoAdBean; the other two constructors leave it 0.
     */
    private long materialId; // 素材ID

    public AppAdInfo(BaseAppInfoBean bean) {
        mapId = bean.getMapId();
        virtualModuleId = bean.getVirtualModuleId();
        uaSwitcher = bean.getUASwitcher();
        moduleId = bean.getModuleId();
        adPreload = bean.getAdPreload();
        isAd = bean.getIsAd();
        adId = bean.getAdId();
        isH5Adv = bean.getIsH5Adv();
        adUrl = bean.getAdUrl();
        name = bean.getName();
        packageName = bean.getPackageName();
        showCallUrl = bean.getShowCallUrl();
        clickCallUrl = bean.getClickCallUrl();
        installCallUrl = bean.getInstallCallUrl();
        downUrl = bean.getDownUrl();
    }

    /**
     * Gomo ads carry no report URLs, download URL or H5 flag, so those stay null or false and
     * click always takes the openLink path with no download fallback.
     */
    public AppAdInfo(GomoAdBean gomoAdBean) {
        mapId = gomoAdBean.getMapId();
        virtualModuleId = gomoAdBean.getVirtualModuleId();
        moduleId = gomoAdBean.getModuleId();
        adId = gomoAdBean.getAdId();
        adUrl = gomoAdBean.getAdUrl();
        name = gomoAdBean.getName();
        packageName = gomoAdBean.getPackageName();
        materialId = gomoAdBean.getMaterialId();
    }

    /**
     * S2S ads leave isH5Adv false, downUrl null and materialId 0, so click always goes through
     * openLink.
     */
    public AppAdInfo(S2SAdBean s2sAdBean) {
        mapId = s2sAdBean.getMapId();
        virtualModuleId = s2sAdBean.getVirtualModuleId();
        uaSwitcher = s2sAdBean.getUaSwitcher();
        moduleId = s2sAdBean.getModuleId();
        adPreload = s2sAdBean.getAdPreload();
        adId = s2sAdBean.getAdId();
        adUrl = s2sAdBean.getAdUrl();
        name = s2sAdBean.getName();
        packageName = s2sAdBean.getPackageName();
        showCallUrl = s2sAdBean.getShowCallUrl();
        clickCallUrl = s2sAdBean.getClickCallUrl();
        installCallUrl = s2sAdBean.getInstallCallUrl();
    }


    // *****getter methods*****
    public int getMapId() {
        return mapId;
    }

    public int getVirtualModuleId() {
        return virtualModuleId;
    }

    public int getUaSwitcher() {
        return uaSwitcher;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getAdPreload() {
        return adPreload;
    }

    public int getIsAd() {
        return isAd;
    }

    public int getAdId() {
        return adId;
    }

    public long getMaterialId() {
        return materialId;
    }

    public boolean isH5Adv() {
        return isH5Adv;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getShowCallUrl() {
        return showCallUrl;
    }

    public String getClickCallUrl() {
        return clickCallUrl;
    }

    public String getInstallCallUrl() {
        return installCallUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    /**
     * 点击广告
     */
    public boolean click() {
        Context context = AdManager.getGlobalContext();
        String linkAddress = getAdUrl();
        // The click is counted before anything is opened, so it is recorded even when opening
        // fails.
        AdShowCounter.getInstance(context).recordClick(getVirtualModuleId());

        // H5 ads open adUrl directly in the in-app page and skip redirect resolution.
        if (isH5Adv()) {
            return H5AdActivity.open(context, linkAddress);
        } else {
            return openLink(context, this);
        }
    }

    /**
     * Returns whether an open was started. It returns true as soon as asynchronous resolution is
     * queued, even though the page opens later, and false when the context is null or both URLs
     * are empty.
     */
    static boolean openLink(Context context, final AppAdInfo appInfo) {
        boolean result = false;
        String url = appInfo.getAdUrl();
        String downUrl = appInfo.getDownUrl();
        if (context != null && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(downUrl))) {
            // Redirect handling needs both an ad URL and a working network; if either is missing,
            // the else branch opens a direct link instead.
            if (!StringUtils.isEmpty(url) && NetworkUtils.isNetworkAvailable(context)) {
                UrlRedirector redirector = UrlRedirector.getInstance(context);
                final String target = redirector.getRedirectedUrl(url);
                // A non-empty redirect is opened at once; an empty one sends the ad through
                // asynchronous resolution below.
                if (!TextUtils.isEmpty(target)) {
                    result = UrlOpener.openUrl(context, target, true, false);
                } else {
                    // 异步解析广告链接, 解析完成后再打开
                    PresolveUtils.presolve(context, RedirectRequestFactory.create(appInfo), new PresolveUtils.IResolveListener() {
                        @Override
                        public void onResolved(String resolvedUrl) {
                            // If resolution yields nothing, the original ad URL is opened instead,
                            // so the click still leads to a page.
                            if (StringUtils.isEmpty(resolvedUrl)) {
                                resolvedUrl = appInfo.getAdUrl();
                            }
                            UrlOpener.openUrl(context, resolvedUrl, true, false);
                        }
                    });

                    // True here only means that opening was started; whether the later open
                    // succeeds is not reflected in the result.
                    result = true;
                }
            } else {
                // Example: with no network and adUrl set, adUrl is opened unresolved; with adUrl
                // empty and downUrl set, downUrl is opened.
                if (StringUtils.isEmpty(url)) {
                    url = downUrl;
                }
                result = UrlOpener.openUrl(context, url, true, false);
            }
        }
        return result;
    }
}
