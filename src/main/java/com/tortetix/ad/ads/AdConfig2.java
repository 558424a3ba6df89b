/*
 * Bundles the ad context, the request parameters, the module data and the listener that one
 * adapter is built from. The fields are package-visible finals that BaseAd reads directly.
 */
package com.tortetix.ad.ads;

import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;

/**
 * What one adapter is made from. The siblings of a multi-ad load share it.
 */
public class AdConfig2 {

    final AdContext context;
    final AdRequestParams params;
    final BaseModuleDataItemBean moduleBean;
    final MixedAdListener listener;

    public AdConfig2(AdContext context, AdRequestParams params, BaseModuleDataItemBean moduleBean,
                     MixedAdListener listener) {
        this.context = context;
        this.params = params;
        this.moduleBean = moduleBean;
        this.listener = listener;
    }

    /**
     * The module's tab id.
     */
    public String getFbTabId() {
        // Reads through the module bean, so a config made with a null bean fails here.
        return moduleBean.getFbTabId();
    }
}
