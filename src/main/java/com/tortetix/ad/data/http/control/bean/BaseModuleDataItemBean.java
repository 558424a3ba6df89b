/*
 * Reads one control-config module from JSON with lenient getters. The JSON keys source, type,
 * tabId, frequency and size map onto differently named fields, and the module's app ads are nested
 * inside it. AdControlRequest uses it to parse each module and the virtual module alike.
 */
package com.tortetix.ad.data.http.control.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * One module of the control config: an ad source with its ad type and placement. The virtual
 * module itself is read the same way.
 */
public class BaseModuleDataItemBean {

    private int moduleId;
    private int adSource;
    private int adType;
    private String placementId;
    private String fbTabId;
    private int adFrequency;
    private boolean banner300X250;
    private List<BaseAppInfoBean> appInfoList;

    public static BaseModuleDataItemBean parse(JSONObject json) {
        BaseModuleDataItemBean bean = new BaseModuleDataItemBean();
        bean.moduleId = json.optInt("moduleId");
        bean.adSource = json.optInt("source");
        bean.adType = json.optInt("type");
        bean.placementId = json.optString("placementId", null);
        bean.fbTabId = json.optString("tabId", null);
        bean.adFrequency = json.optInt("frequency");
        // Only the exact lowercase text "300x250" sets the flag; an absent size gives an empty
        // string from optString and therefore false.
        bean.banner300X250 = "300x250".equals(json.optString("size"));
        // An absent apps key gives an empty list, never null, because parseList handles a null
        // array.
        bean.appInfoList = BaseAppInfoBean.parseList(json.optJSONArray("apps"));
        return bean;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getFbTabId() {
        return fbTabId;
    }

    /**
     * How many shows the module allows until a click; 0 for no limit.
     */
    public int getAdFrequency() {
        return adFrequency;
    }

    public boolean isBanner300X250() {
        return banner300X250;
    }

    /**
     * The module's app ads; empty unless the control request asked for ad data.
     */
    public List<BaseAppInfoBean> getAppInfoList() {
        return appInfoList;
    }

    @Override
    public String toString() {
        // For example, "module 12 (source 3, type 1, placement null)" when no placementId was
        // sent.
        return "module " + moduleId + " (source " + adSource + ", type " + adType + ", placement " + placementId + ")";
    }
}
