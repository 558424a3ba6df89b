/*
 * Exposes an AppAdInfo through the statistics interface, forwarding each call to the wrapped ad's
 * getter without caching any value.
 */
package com.tortetix.ad.ads.third.appinfo;

import com.tortetix.ad.statistic.Statistics;

public class AppAdStatisticInfo implements Statistics.IStatisticInfo {


    private final AppAdInfo adInfo;

    public AppAdStatisticInfo(AppAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getSender() {
        // The map id serves as the sender, as its decimal string; for example, 42 becomes "42".
        return String.valueOf(adInfo.getMapId());
    }

    @Override
    public String getPackageName() {
        return adInfo.getPackageName();
    }

    @Override
    public String getShowCallUrl() {
        return adInfo.getShowCallUrl();
    }

    @Override
    public String getClickCallUrl() {
        return adInfo.getClickCallUrl();
    }

    @Override
    public String getInstallCallUrl() {
        return adInfo.getInstallCallUrl();
    }

    @Override
    public long getMaterialId() {
        return adInfo.getMaterialId();
    }

    /**
     * The advertising id reported to statistics is the ad id, not the material id.
     */
    @Override
    public int getAdvId() {
        return adInfo.getAdId();
    }
}
