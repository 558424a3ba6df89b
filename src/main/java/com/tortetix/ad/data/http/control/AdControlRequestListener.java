package com.tortetix.ad.data.http.control;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;

import java.util.List;

/**
 * Receives the control config of a virtual module.
 */
public interface AdControlRequestListener {

    /**
     * @param data       the virtual module, null on failure.
     * @param moduleList its ad sources in order, empty on failure.
     */
    void onFinish(AdStatusCode statusCode, BaseModuleDataItemBean data, List<BaseModuleDataItemBean> moduleList);
}
