package com.tortetix.ad.manager;

import android.content.Context;
import android.content.Intent;

import com.tortetix.ad.avoid.AdAvoider;
import com.tortetix.ad.client.Product;
import com.tortetix.ad.data.http.HttpConfig;
import com.tortetix.ad.data.local.LocalDataManager;
import com.tortetix.ad.fbreplace.FbReplaceManager;
import com.tortetix.ad.loader.AdLoaderFactory;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.statistic.tracker.StatisticTracker;
import com.tortetix.ad.utils.Preconditions;
import com.jb.ga0.commerce.util.thread.TaskExecutor;
import com.jiubang.commerce.ad.intelligent.api.IntelligentApi;

/**
 * The Manager for Ad.
 *
 */
public class AdManager {

    /**
     * volatile so the double-checked creation in getInstance publishes the instance across
     * threads.
     */
    private static volatile AdManager sInstance;
    private Context mContext;
    private Product mProduct;

    /**
     * Keeps the application context when one exists, so the singleton does not hold the caller's
     * context.
     */
    private AdManager(Context context) {
        Preconditions.checkNotNull(context, "AdManager:context should not be null!");
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
    }

    /**
     * Only the first caller's context is used and later ones are ignored. init runs once, inside
     * the class lock.
     */
    public static AdManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdManager.class) {
                if (sInstance == null) {
                    sInstance = new AdManager(context);
                    sInstance.init();
                }
            }
        }
        return sInstance;
    }

    /**
     * @return return GOMO Ad Context.
     */
    public static Context getGlobalContext() {
        // Throws if getInstance has never been called.
        Preconditions.checkNotNull(sInstance, "Should init AdManager first!");
        return sInstance.getContext();
    }

    public Product getProduct() {
        return mProduct;
    }

    /**
     * @param isTestServer the param for Debugging server.
     */
    public void setTestServer(boolean isTestServer) {
        HttpConfig.setTestServer(isTestServer);
    }

    /**
     * Load Ad with AdRequestParams.
     *
     * @param adParams
     *         AdParams
     */
    public void loadAd(AdRequestParams adParams) {
        Preconditions.checkNotNull(adParams);
        // Every call builds a fresh loader, so no loading state is shared between requests.
        AdLoaderFactory.create(adParams).loadAd();
    }

    /**
     * @return true for app has no Ad;false for app has Ad.
     */
    public boolean isNoAd() {
        return AdAvoider.getInstance(getContext()).isNoad();
    }

    /**
     * Inform intelligent-sdk the app has been opened.
     *
     * @param pkg
     *         The open pkg.
     */
    public void informAppOpen(String pkg) {
        IntelligentApi.startServiceWithCommand(
                getContext(),
                "onGPOpen",
                new String[]{pkg});
    }

    /**
     * Inform intelligent-sdk the app has been closed.
     *
     * @param pkg
     *         The close pkg.
     */
    public void informAppClose(String pkg) {
        IntelligentApi.startServiceWithCommand(
                getContext(),
                "onGPClose",
                new String[]{pkg});
    }

    /**
     * if do the actions for intelligent-sdk preload.
     *
     * @param needPreload
     *         true for promote preload and loading Ad for intelligent-sdk.
     */
    public void configIntelligentPreload(boolean needPreload) {
        IntelligentApi.configIntelligentPreload(getContext(), needPreload);
    }

    /**
     * The application context, or the context passed in if getApplicationContext returned null.
     */
    protected Context getContext() {
        return mContext;
    }

    private void init() {
        // The product is created first because the delayed task below reads its fields.
        mProduct = new Product(getContext());

        LocalDataManager.init(getContext());

        // IntelligentApi.init runs 5000 ms later on TaskExecutor, so init returns without waiting
        // for it.
        TaskExecutor.getInstance().runDelayed(new Runnable() {
            @Override public void run() {
                IntelligentApi.init(
                        getContext(),
                        mProduct.getCid(),
                        mProduct.getDataChannel(),
                        mProduct.getChannel(),
                        mProduct.getEntranceId(),
                        mProduct.getBuyChannel()
                );
            }
        }, 5 * 1000);

        // Started after local data is initialised.
        StatisticTracker.getInstance(getContext()).start();

        FbReplaceManager.getInstance(mContext).start();
    }

    /***
     * Records the statistics data for a started activity.
     *
     * @param context the started activity context
     * @param initialIntent the initial Intent
     */
    public void onStartActivity(Context context, Intent initialIntent) {
        StatisticTracker.getInstance(context).onStartActivity(context, initialIntent);
    }
}
