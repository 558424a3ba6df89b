/*
 * Holds one brokered ad parsed leniently from JSON; absent integers give 0 and absent text gives
 * null. Besides what to display (name, package, icon, banner and image URLs, and description), it
 * carries the report URLs for show, click and install.
 */
package com.tortetix.ad.data.http.s2s.bean;

import org.json.JSONObject;

/**
 * One ad that the ad server brokers from other networks (server to server).
 */
public class S2SAdBean {

    private int mapId;
    private int virtualModuleId;
    private int uaSwitcher;
    private int moduleId;
    private int adPreload;
    private int adId;
    private String adUrl;
    private String name;
    private String packageName;
    private String showCallUrl;
    private String clickCallUrl;
    private String installCallUrl;
    private String iconUrl;
    private String bannerUrl;
    private String imageUrl;
    private String description;

    public static S2SAdBean parse(JSONObject json) {
        S2SAdBean bean = new S2SAdBean();
        // The ids are ints; optInt narrows a larger number rather than rejecting it.
        bean.mapId = json.optInt("mapId");
        bean.virtualModuleId = json.optInt("virtualModuleId");
        bean.uaSwitcher = json.optInt("uaSwitcher");
        bean.moduleId = json.optInt("moduleId");
        bean.adPreload = json.optInt("adPreload");
        bean.adId = json.optInt("adId");
        // Text fields take null as the fallback, so an absent key stays null rather than becoming
        // an empty string.
        bean.adUrl = json.optString("adUrl", null);
        bean.name = json.optString("name", null);
        bean.packageName = json.optString("packageName", null);
        bean.showCallUrl = json.optString("showCallUrl", null);
        bean.clickCallUrl = json.optString("clickCallUrl", null);
        bean.installCallUrl = json.optString("installCallUrl", null);
        bean.iconUrl = json.optString("iconUrl", null);
        bean.bannerUrl = json.optString("bannerUrl", null);
        // imageUrl is read from its own key and has no counterpart in GomoAdBean.
        bean.imageUrl = json.optString("imageUrl", null);
        bean.description = json.optString("description", null);
        return bean;
    }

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

    public int getAdId() {
        return adId;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }
}
