/*
 * Application entry point that sets up the game, ad, analytics and lock-screen SDKs. On every
 * process start it initialises the game SDK and Firebase and attaches buy-channel data to the
 * client params, and a listener keeps those params current. Only in the main process does it
 * install the params into DyManager and register the foreground hook. There it also starts a
 * background job that first fetches the advertising id, which starts lock-screen and ad setup, and
 * then syncs wall-clock time over SNTP.
 */
package com.game.wordcookies;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.appsflyer.AppsFlyerLib;
import com.tortetix.ad.utils.AdLog;
import com.tortetix.firebasesdk.FirebaseSdk;
import com.tortetix.gamesdk.GameActivityLifecycleCallbacks;
import com.tortetix.gamesdk.GameSdkApi;
import com.tortetix.log.LogUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.jb.commerce.fwad.api.FwadApi;
import com.jb.ga0.commerce.util.DebugSwitch;
import com.jiubang.commerce.buychannel.BuyChannelApi;
import com.jiubang.commerce.buychannel.BuyChannelListener;
import com.jiubang.commerce.buychannel.buyChannel.bean.BuyChannelBean;
import com.jiubang.commerce.dyload.manager.DyManager;
import com.jiubang.commerce.dyload.pl.chargelocker.ChargeLockerAPI;
import com.jiubang.commerce.dyload.pl.chargelocker.ProcessUtil;
import com.jiubang.commerce.dyload.update.AbsClientParams;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class WordChefCookiesApp extends Application {

    private static final String[] ICON_TAGS = new String[] { "com.game.wordcookies.icon_tag01","com.game.wordcookies.icon_tag02" };
    AbsClientParams clientParams;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext so classes from secondary dex files load
        // before onCreate runs.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GameSdkApi.init(this);
        // Verbose logging for every SDK turns on only when a "gamesdk" directory exists on
        // external storage.
        if (new File(Environment.getExternalStorageDirectory() + "/gamesdk").exists()) {
            GameSdkApi.enableLog(true);
            AdLog.setShowLog(true);
            AppsFlyerLib.getInstance().setDebugLog(true);
            DebugSwitch.setDebug(true);
            ChargeLockerAPI.setShowLog(getApplicationContext(), true);
        }
        try {
            // A Firebase failure is logged and startup continues.
            FirebaseSdk.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        clientParams = new ChargeLockerParams(this);
        //大渠道ID与二级用户类型
        BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(this);
        // The second user type is stored as its decimal string, e.g. 3 becomes "3", which
        // initChargeLocker later parses back to an int.
        clientParams.setUserFrom(buyChannelBean.getBuyChannel(), ""+buyChannelBean.getSecondUserType());
        //设置买量渠道监听器
        BuyChannelApi.registerBuyChannelListener(this, new BuyChannelListener() {
            @Override
            public void onBuyChannelUpdate(String buyChannel) {
                // Re-reads the full bean because the callback supplies only the channel string,
                // not the second user type.
                BuyChannelBean buyChannelBean = BuyChannelApi.getBuyChannelBean(WordChefCookiesApp.this);
                clientParams.setUserFrom(buyChannelBean.getBuyChannel(), ""+buyChannelBean.getSecondUserType());
                FwadApi.updateBuyChannel(WordChefCookiesApp.this,buyChannel, buyChannelBean.getSecondUserType(), "200");
            }
        });
        // Matching the package name identifies the main process, so the steps below run only there
        // and not in helper processes the SDKs may start.
        if (getPackageName().equals(ProcessUtil.getCurrentProcessName(this))) {
            //下面是pl sdk的初始化代码
            DyManager.getInstance(this).setClientParams(clientParams);

            registerForegroundCallbacks();

            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> observer) {
                    SntpClient client = new SntpClient();
                    // Emitting first means onNext, and with it initChargeLocker, runs on this io
                    // thread before the SNTP request, even when the id is null.
                    observer.onNext(fetchAdvertisingId(getApplicationContext()));
                    // The timeout is in milliseconds, so a slow server blocks this io thread for
                    // up to 100 seconds. On failure the game time is simply not set.
                    if (client.requestTime("time.apple.com", 100000)) {
                        long realtime = System.nanoTime() / 1000;
                        // Adds the time elapsed since the reply arrived. E.g. server time
                        // 1,000,000 ms received at 5,000,000 µs, now 5,250,000 µs: 1,000,000 + 250
                        // = 1,000,250 ms.
                        long ntpTime = client.getServerTimeMillis() + (realtime - client.getReceiveTimeMicros()) / 1000;
                        UnityHelper.setCurrentTimeMillis(ntpTime);
                        UnityHelper.InitAttendanced(WordChefCookiesApp.this);
                    }
                    observer.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String adid) {
                            // There is no observeOn, so this runs on the same io thread as the
                            // subscribe body.
                            onAdvertisingIdReady(adid);
                        }

                        private void onAdvertisingIdReady(String adid) {
                            initChargeLocker(adid);
                        }
                    });
        }
    }

    private void initChargeLocker(String adid) {
        // May be null, and is trimmed only when present.
        String buyChannel = clientParams.getBuyChannel();
        if (buyChannel != null) {
            buyChannel = buyChannel.trim();
        }
        // Reads or records the first-use timestamp kept in the ChargeLockerParams preferences.
        long installedTime = clientParams.getInstalledTime();
        //设置锁屏是否随系统锁屏开关
        ChargeLockerAPI.setLockerSwitch(this.getApplicationContext(), true);
        //初始化锁屏SDK
        //参1: Context
        //参2: 谷歌广告ID，可能为null
        //参3: 用户安装的时间戳
        //参5: 大渠道Id
        ChargeLockerAPI.initAPI(this.getApplicationContext(), adid, installedTime, 1, buyChannel, 200);
        // getUserFrom() is expected to hold the numeric second user type set in onCreate; a
        // non-numeric value makes parseInt throw.
        FwadApi.init(this, buyChannel, Integer.parseInt(clientParams.getUserFrom()), "200");
    }

    /**
     * Returns null whenever Play Services is missing or errors, since every Throwable is caught.
     */
    private String fetchAdvertisingId(Context context) {
        String adid = null;
        AdvertisingIdClient.Info idInfo = null;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (idInfo != null) {
            adid = idInfo.getId();
        }
        return adid;
    }

    private void registerForegroundCallbacks() {
        registerActivityLifecycleCallbacks(new ForegroundCallbacks());
    }

    class ForegroundCallbacks extends GameActivityLifecycleCallbacks {

        @Override
        protected void appRunningForeground() {
            LogUtils.debug("WordChefCookiesApp", "appRunningForeground");
            UnityHelper.ShowInterstitialAd3();
        }
    }
}
