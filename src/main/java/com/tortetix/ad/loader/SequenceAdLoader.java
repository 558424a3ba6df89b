/*
 * Tries the control modules one at a time in list order, waiting for each ad to report before
 * moving on, and stops at the first success. It reports NO_FILL only when no module succeeded.
 */
package com.tortetix.ad.loader;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdFactory;
import com.tortetix.ad.ads.BaseAd;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.utils.AdLog;
import com.tortetix.ad.utils.Preconditions;

import java.util.List;

/**
 * The Impl AdLoader that Load Ad Module in Sequence.
 *
 */
public class SequenceAdLoader extends BaseAdLoader {

    public SequenceAdLoader(AdRequestParams param) {
        super(param);
    }

    @Override protected void loadModules(List<BaseModuleDataItemBean> moduleList) {
        Preconditions.checkNotNull(moduleList, "SequenceAdLoader moduleList can not be empty!");
        // One lock per load is shared with every ad built here; a success notify clears its
        // continue flag.
        SeqLock adLock = new SeqLock();
        for (BaseModuleDataItemBean moduleItemBean : moduleList) {
            if (!adLock.isContinue()) {
                break;
            }
            BaseAd ad = AdFactory.create(getContext(), requestParams, moduleItemBean, adLock);
            if (ad != null) {
                // safeWait calls wait(), which needs this monitor, so the ad is started and then
                // waited on while holding it.
                synchronized (adLock) {
                    ad.loadAd();
                    adLock.safeWait();
                }
            } else {
                AdLog.i(
                        getVirtualModuleId(),
                        "Invalid Ad",
                        "filtered or not supported or intercepted or unknown Ad(Source/Type)"
                );
            }
        }
        // The flag is still set when no ad reported success, which includes an empty list or a
        // list of only invalid ads.
        if (adLock.isContinue()) {
            requestParams.mAdLoadListener.onError(null, AdStatusCode.NO_FILL);
        }
    }
}
