/*
 * Runs the shared first half of an ad load: it checks the network, asks the control request for
 * the module list, then screens the reply before a subclass loads the modules on a background
 * thread. loadAd starts the control request, and because this object is that request's listener,
 * the reply comes back through onFinish. Each early exit reports exactly one onError to the
 * request's listener with a status code and does no further work. Subclasses supply only
 * loadModules, which LoadTask runs away from the caller's thread.
 */
package com.tortetix.ad.loader;

import android.content.Context;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.avoid.AdAvoider;
import com.tortetix.ad.task.BackgroundTask;
import com.tortetix.ad.data.http.control.AdControlRequest;
import com.tortetix.ad.data.http.control.AdControlRequestListener;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.utils.AdLog;
import com.tortetix.ad.utils.NetworkUtils;

import java.util.List;

/**
 * Base Ad Loader.
 *
 */
public abstract class BaseAdLoader implements AdControlRequestListener, AdLoader {

    protected AdRequestParams requestParams;
    private AdControlRequest controlRequest;

    public BaseAdLoader(AdRequestParams param) {
        requestParams = param;
        // Built once per loader with this object as listener, so every control reply for this
        // loader lands in onFinish.
        controlRequest = new AdControlRequest(param.mContext, param, this);
    }

    @Override public final void loadAd() {
        AdLog.i(getVirtualModuleId(), "loadAdBean");
        // Detection runs on every call and before the network check, so it still runs when the
        // load then fails offline.
        AdAvoider.getInstance(getContext()).detect();
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            AdLog.w(getVirtualModuleId(), "loadAdBean", "Fail, Network unavailable");
            requestParams.mAdLoadListener.onError(null, AdStatusCode.NO_NETWORK);
            return;
        }
        // The reply to this request is handled in onFinish, not here.
        controlRequest.request(requestParams.mIsRequestData);
    }

    @Override public final void onFinish(AdStatusCode statusCode, BaseModuleDataItemBean data, List<BaseModuleDataItemBean> moduleList) {
        AdLog.i(getVirtualModuleId(), "loadAdBean", "onControlFinish ", statusCode.toString());

        if (!statusCode.success()) {
            requestParams.mAdLoadListener.onError(null, statusCode);
            return;
        }

        if (AdLog.isShowLog()) {
            for (BaseModuleDataItemBean item : moduleList) {
                AdLog.i(getVirtualModuleId(), "AdSource", item.toString());
            }
        }

        // The interceptor is optional; when it is null the load always goes on. It is shown only
        // the single data item, not the module list.
        if (requestParams.mAdControlInterceptor != null
                && !requestParams.mAdControlInterceptor.isLoadAd(data)) {
            AdLog.e(getVirtualModuleId(), "loadAdBean", "Fail, Client canceled");
            requestParams.mAdLoadListener.onError(null, AdStatusCode.CLIENT_CANCEL);
            return;
        }

        // A negative shown count skips the frequency check. Example: shown 3 times with a
        // frequency of 3 gives SHOWCOUNT_LIMIT, while a frequency of 0 means no limit.
        int showCount = requestParams.getShownCount();
        if (showCount >= 0) {
            BaseModuleDataItemBean firstModule = moduleList.get(0);
            int adFrequency = firstModule != null ? firstModule.getAdFrequency() : 0;
            if (adFrequency > 0 && showCount >= adFrequency) {
                requestParams.mAdLoadListener.onError(null, AdStatusCode.SHOWCOUNT_LIMIT);
                return;
            }
        }

        // Module loading moves to a thread named "AdLoader", because a subclass such as the
        // sequential loader blocks while each ad loads.
        new BackgroundTask("AdLoader", new LoadTask(moduleList)).start();
    }

    protected final Context getContext() {
        return requestParams.mContext;
    }

    protected final int getVirtualModuleId() {
        return requestParams.mVirtualModuleId;
    }

    /**
     * Runs on the background thread and must report its own outcome to the request's listener.
     */
    protected abstract void loadModules(List<BaseModuleDataItemBean> moduleList);

    /**
     * Load Ad Task.
     *
     */
    class LoadTask implements Runnable {

        final List<BaseModuleDataItemBean> modules;

        /**
         * Instantiates a new Load task.
         *
         * @param modules
         *         Ad Modules to Load
         */
        LoadTask(List<BaseModuleDataItemBean> modules) {
            this.modules = modules;
        }

        @Override public void run() {
            loadModules(this.modules);
        }
    }
}
