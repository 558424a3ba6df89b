/*
 * Holds one self-served ad parsed leniently from JSON. Absent numbers give 0 and absent text gives
 * null. The score is a nullable Double, so a missing rating stays apart from 0.
 */
package com.tortetix.ad.data.http.gomoad.bean;

import org.json.JSONObject;

/**
 * One ad of the ad server's own (Gomo) ads.
 */
public class GomoAdBean {

    private int mapId;
    private int virtualModuleId;
    private int moduleId;
    private int adId;
    private long materialId;
    private String adUrl;
    private String name;
    private String packageName;
    private String iconUrl;
    private String bannerUrl;
    private String description;
    private Double score;

    public static GomoAdBean parse(JSONObject json) {
        GomoAdBean bean = new GomoAdBean();
        bean.mapId = json.optInt("mapId");
        bean.virtualModuleId = json.optInt("virtualModuleId");
        bean.moduleId = json.optInt("moduleId");
        bean.adId = json.optInt("adId");
        // materialId is the one long field, read with optLong so that values beyond the int range
        // survive.
        bean.materialId = json.optLong("materialId");
        bean.adUrl = json.optString("adUrl", null);
        bean.name = json.optString("name", null);
        bean.packageName = json.optString("packageName", null);
        // The icon and banner are read from the keys iconUrl and bannerUrl, unlike
        // BaseAppInfoBean's icon and banner keys.
        bean.iconUrl = json.optString("iconUrl", null);
        bean.bannerUrl = json.optString("bannerUrl", null);
        bean.description = json.optString("description", null);
        // has tells a missing key from a present one; a present but non-numeric score, JSON null
        // included, makes optDouble return NaN rather than null.
        bean.score = json.has("score") ? json.optDouble("score") : null;
        return bean;
    }

    public int getMapId() {
        return mapId;
    }

    public int getVirtualModuleId() {
        return virtualModuleId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getAdId() {
        return adId;
    }

    public long getMaterialId() {
        return materialId;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The star rating, null when the ad has none.
     */
    public Double getScore() {
        return score;
    }
}
