/*
 * Holds one app ad read from JSON with the lenient opt getters, so absent or mistyped keys leave
 * defaults instead of failing the parse. Integers default to 0, except isAd, which defaults to 1.
 * isH5 defaults to false, and text fields default to null. BaseModuleDataItemBean calls the
 * package-private parseList to read a module's apps array.
 */
package com.tortetix.ad.data.http.control.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One app ad of a module's app list, as the control config carries it when ad data is requested.
 */
public class BaseAppInfoBean {

    private int mapId;
    private int virtualModuleId;
    private int uaSwitcher;
    private int moduleId;
    private int adPreload;
    private int isAd;
    private int adId;
    private boolean isH5Adv;
    private String adUrl;
    private String name;
    private String packageName;
    private String showCallUrl;
    private String clickCallUrl;
    private String installCallUrl;
    private String downUrl;
    private String icon;
    private String banner;
    private String remdMsg;
    private String detail;
    private String bannerDescribe;
    private String score;

    static List<BaseAppInfoBean> parseList(JSONArray array) {
        List<BaseAppInfoBean> beans = new ArrayList<>();
        // A null array gives an empty list, because the null check sits in the loop condition and
        // the loop never runs.
        for (int i = 0; array != null && i < array.length(); i++) {
            beans.add(parse(array.optJSONObject(i)));
        }
        return beans;
    }

    public static BaseAppInfoBean parse(JSONObject json) {
        BaseAppInfoBean bean = new BaseAppInfoBean();
        // An absent id key gives 0, which callers cannot tell apart from a real 0.
        bean.mapId = json.optInt("mapId");
        bean.virtualModuleId = json.optInt("virtualModuleId");
        bean.uaSwitcher = json.optInt("uaSwitcher");
        bean.moduleId = json.optInt("moduleId");
        bean.adPreload = json.optInt("adPreload");
        // isAd is the one integer with a non-zero default, so an entry without the key counts as
        // an ad (1).
        bean.isAd = json.optInt("isAd", 1);
        bean.adId = json.optInt("adId");
        // The JSON key is isH5; optBoolean also accepts the strings "true" and "false" and gives
        // false for anything else.
        bean.isH5Adv = json.optBoolean("isH5");
        // null as the fallback keeps an absent key apart from an empty string, so callers must
        // null-check the text getters.
        bean.adUrl = json.optString("adUrl", null);
        bean.name = json.optString("name", null);
        bean.packageName = json.optString("packageName", null);
        bean.showCallUrl = json.optString("showCallUrl", null);
        bean.clickCallUrl = json.optString("clickCallUrl", null);
        bean.installCallUrl = json.optString("installCallUrl", null);
        bean.downUrl = json.optString("downUrl", null);
        bean.icon = json.optString("icon", null);
        bean.banner = json.optString("banner", null);
        bean.remdMsg = json.optString("remdMsg", null);
        bean.detail = json.optString("detail", null);
        bean.bannerDescribe = json.optString("bannerDescribe", null);
        // score is kept as text, so a numeric JSON score such as 4.5 comes back as the string
        // "4.5".
        bean.score = json.optString("score", null);
        return bean;
    }

    public int getMapId() {
        return mapId;
    }

    public int getVirtualModuleId() {
        return virtualModuleId;
    }

    public int getUASwitcher() {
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

    /**
     * Reports the isH5 key read at parse time.
     */
    public boolean getIsH5Adv() {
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

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getRemdMsg() {
        return remdMsg;
    }

    public String getDetail() {
        return detail;
    }

    public String getBannerDescribe() {
        return bannerDescribe;
    }

    /**
     * The star rating as text, e.g. "4.5".
     */
    public String getScore() {
        return score;
    }
}
