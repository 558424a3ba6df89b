// Stand-in for the commerce SDK's intelligent preload service (com.jiubang.commerce.ad.intelligent):
// plain, it logs what it is told.
package com.jiubang.commerce.ad.intelligent.api;

import android.content.Context;
import android.util.Log;

import com.tortetix.ad.ads.third.appinfo.AppAdInfo;

import java.util.Arrays;

public class IntelligentApi {

    private static final String TAG = "IntelligentApi";

    public static void init(Context context, String cid, String dataChannel, String channel, String entranceId,
                            String buyChannel) {
        Log.i(TAG, "init cid=" + cid + " dataChannel=" + dataChannel + " channel=" + channel
                + " entranceId=" + entranceId + " buyChannel=" + buyChannel);
    }

    public static void startServiceWithCommand(Context context, String command, String[] args) {
        Log.i(TAG, command + " " + Arrays.toString(args));
    }

    public static void configIntelligentPreload(Context context, boolean needPreload) {
        Log.i(TAG, "preload " + needPreload);
    }

    public static void informGomoAdClick(Context context, AppAdInfo appAdInfo) {
        Log.i(TAG, "gomo ad click " + appAdInfo.getAdId() + " " + appAdInfo.getPackageName());
    }
}
