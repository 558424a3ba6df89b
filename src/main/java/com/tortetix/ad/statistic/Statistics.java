/*
 * Sends an ad's show and click reports by handing each report URL, with a text label built from
 * the ad's ids, to HttpUtils.callInBackground. A click also registers the ad's package and install
 * URL with StatisticTracker, which sends the install report later. A null info or an empty URL
 * sends nothing.
 */
package com.tortetix.ad.statistic;

import android.content.Context;

import com.tortetix.ad.data.http.HttpUtils;
import com.tortetix.ad.statistic.tracker.StatisticTracker;
import com.tortetix.ad.utils.StringUtils;

/**
 * The show and click reports of self-served ads: each calls the ad's report URL.
 */
public class Statistics {

    /**
     * What an ad gives for its reports.
     */
    public interface IStatisticInfo {
        String getSender();

        String getPackageName();

        String getShowCallUrl();

        String getClickCallUrl();

        String getInstallCallUrl();

        long getMaterialId();

        int getAdvId();
    }

    public static void uploadShow(IStatisticInfo info) {
        if (info != null) {
            call("show", info, info.getShowCallUrl());
        }
    }

    /**
     * Also has the install of the clicked app reported, once it is installed.
     */
    public static void uploadClick(Context context, IStatisticInfo info) {
        if (info != null) {
            call("click", info, info.getClickCallUrl());
            // The install watch is set up only when both the package name and the install URL are
            // non-empty; otherwise only the click is reported.
            if (!StringUtils.isEmpty(info.getPackageName()) && !StringUtils.isEmpty(info.getInstallCallUrl())) {
                StatisticTracker.getInstance(context).watchInstall(info.getPackageName(), info.getInstallCallUrl());
            }
        }
    }

    private static void call(String report, IStatisticInfo info, String url) {
        // The text built here only labels the call; the request itself goes to url alone.
        if (!StringUtils.isEmpty(url)) {
            HttpUtils.callInBackground(url, report + " report of ad " + info.getAdvId() + " (sender "
                    + info.getSender() + ", material " + info.getMaterialId() + ")");
        }
    }
}
