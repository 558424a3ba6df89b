/*
 * Connects the Unity player to the Android activity and the game SDK: the public static methods
 * act on the activity, its static ad fields and default preferences, and results go back to named
 * Unity objects through UnitySendMessage. A purchase runs as a chain: GooglePay gets an open id on
 * an I/O thread, pay blocks overlapping purchases and starts the SDK payment on the UI thread, and
 * a successful payment grants emeralds, no-ads status or both. Rewarded-video and interstitial
 * requests share the ad objects held as static fields on UnityPlayerActivity and are shown on the
 * main thread. Daily and weekly attendance flags are computed by InitAttendanced from a stored
 * timestamp and the time held through setCurrentTimeMillis.
 */
package com.game.wordcookies;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortetix.ad.utils.AdLog;
import com.tortetix.gamesdk.GameSdkApi;
import com.tortetix.gamesdk.common.bean.OrderInfo;
import com.tortetix.gamesdk.pay.callback.IPayListener;
import com.tortetix.gamesdk.pay.core.PayResult;
import com.tortetix.log.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UnityHelper {

    private static final String TAG = "UnityHelper";

    /**
     * Interstitial frequencies for the two counter-driven helpers: an ad is offered when the
     * matching counter is a multiple of this value, so 4 means every fourth call.
     */
    private static final int PIC_AD_LEVEL2 = 4;
    private static final int PIC_AD_LEVEL3 = 4;

    /**
     * After a video is started, videoShow holds one of these values to record which kind of reward
     * it was for.
     */
    public static final int PASS_VIDEO_ID = 0x1300;
    public static final int PLAY_VIDEO_ID = 0x1301;
    public static final int INCENTIVE_VIDEO_ID = 0x1302; //刺激看广告

    /**
     * Caps compared against the counts read from preferences under the three keys below; once a
     * count reaches its cap, the matching request is refused.
     */
    public static final int VIDEO_PASS_TOTAL_COUNTS = 8;
    public static final int VIDEO_PLAY_TOTAL_COUNTS = 10;
    public static final int VIDEO_TOTAL_COUNTS = 6; //总可激励视频次数
    public static final String VIDEO_COUNTS = "VIDEO_COUNTS";
    public static final String VIDEO_PASS_COUNTS = "VIDEO_PASS_COUNTS";
    public static final String VIDEO_PLAY_COUNTS = "VIDEO_PLAY_COUNTS";

    // 获得每日奖励刷金币之后的时间
    public static final String ATTENDANCED_TIME = "Attendanced_time";

    /**
     * Returns the time last set through setCurrentTimeMillis, or 0 if it was never set; the
     * attendance methods use this value instead of the device clock.
     */
    public static long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public static void setCurrentTimeMillis(long currentTimeMillis) {
        UnityHelper.currentTimeMillis = currentTimeMillis;
    }

    private static long currentTimeMillis = 0;

    /**
     * Product ids indexed by the productIndex passed to GooglePay; index 4 is the item whose
     * purchase only removes ads.
     */
    private static final String[] PRODUCTS = new String[]{"com.gogame.word.pay_wall50",
            "com.gogame.word.pay_wall1102",
            "com.gogame.word.pay_wall2502",
            "com.gogame.word.pay_wall4502",
            "com.gogame.word.pay_wall0"};

    /**
     * Emerald amounts as strings, sent unchanged to Unity; indexes 0 to 3 match the first four
     * PRODUCTS entries, and index 4 has no entry because that purchase grants no emeralds.
     */
    private static final String[] EMERALDS = new String[]{"50", "110", "250", "450"};

    /**
     * Results of InitAttendanced, returned by the getters of the same names; HasAttendanced starts
     * true, so no daily reward is offered before InitAttendanced runs.
     */
    public static boolean IsNextWeek = false;
    public static boolean HasAttendanced = true;

    public static final String IS_NO_ADS = "IS_NO_ADS";//IS_NO_ADS GooglePay

    /**
     * Set while a purchase is open and cleared when it ends or is refused, so pay ignores any
     * request that arrives meanwhile; volatile because both the I/O thread and the UI thread write
     * it.
     */
    private static volatile boolean isPaying = false;

    /**
     * Entry point for a purchase, where productIndex is 0 to 4. The open id lookup and any guest
     * login run on an I/O scheduler because guestLogin returns its response synchronously. onNext
     * then hands the id to pay on that same thread.
     */
    public static void GooglePay(final int productIndex) {
        final UnityPlayerActivity activity = (UnityPlayerActivity) UnityPlayer.currentActivity;
            Observable
                    .create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            String openId = activity.openId;
                            // A known open id is reused; otherwise a guest login supplies one, and
                            // any exception it throws reaches onError instead of starting a
                            // purchase.
                            if (!TextUtils.isEmpty(openId)) {
                                subscriber.onNext(openId);
                                subscriber.onCompleted();
                            } else {
                                // 某种意外情况下未登录时，登录一次
                                String responseOpenId = GameSdkApi.guestLogin().getOpenId();
                                subscriber.onNext(responseOpenId);
                                subscriber.onCompleted();
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<String>() {
                        // Nothing follows completion, because the purchase was already started
                        // from onNext.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The login before the purchase failed, so the purchase is not started.
                            Logger.log(TAG, "login before pay failed: " + e);
                            // The toast has to be posted to the UI thread because onError runs on
                            // the I/O thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "Login failed. Please try again later!", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onNext(String openId) {
                            pay(productIndex, activity, openId);
                        }
                    });
    }

    /**
     * Synchronized together with the isPaying check, so two quick requests cannot both pass it and
     * open two payments. The activity is told of the attempt with a 1-based index, so productIndex
     * 0 is reported as 1. The no-ads flag is read here, off the UI thread, and the decision and
     * the SDK call are then made inside runOnUiThread.
     */
    private static synchronized void pay(final int productIndex, final UnityPlayerActivity activity, final String openId) {
        if (!isPaying) {
            activity.ShopUpload(productIndex + 1);
            isPaying = true;
            boolean alreadyNoAds = PreferenceManager.
                    getDefaultSharedPreferences(UnityPlayer.currentActivity).getBoolean(IS_NO_ADS, false);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A repeat purchase of the ads-only item is refused when preferences already
                    // hold IS_NO_ADS. isPaying is cleared here because no payment listener will
                    // run to clear it.
                    if (productIndex == 4 && alreadyNoAds) {//不显示广告
                        isPaying = false;
                        Toast.makeText(activity, "You already own this item", Toast.LENGTH_SHORT).show();
                    } else {
                        // The fourth and fifth arguments go to the SDK unchanged; isPaying stays
                        // true until the listener's success or failure callback clears it.
                        GameSdkApi.pay(activity, openId, PRODUCTS[productIndex], 4369, "",
                                new IPayListener() {
                                    @Override
                                    public void onOrderSuccess(OrderInfo orderInfo) {
                                        // do nothing
                                    }

                                    @Override
                                    public void onPaySuccess(OrderInfo orderInfo) {
                                        isPaying = false;
                                        // Worked cases: index 4 only removes ads; indexes 1, 2 and
                                        // 3 remove ads and add 110, 250 or 450 emeralds; index 0
                                        // adds 50 emeralds and keeps ads.
                                        if (productIndex == 4) {//不显示广告
                                            noAds(activity);
                                        } else {
                                            if (productIndex == 1 || productIndex == 2 || productIndex == 3) {//不显示广告
                                                noAds(activity);
                                            }
                                            addEmeralds(EMERALDS[productIndex]);
                                        }

                                        // Reported with the same 1-based index as ShopUpload. The
                                        // order is then marked as delivered to the SDK by its
                                        // customer order id.
                                        activity.ShopSuccess(productIndex + 1);

                                        GameSdkApi.delivery(openId, orderInfo.getCustomerOrderId(), null);
                                    }

                                    @Override
                                    public void onPayFailure(OrderInfo orderInfo, PayResult payResult) {
                                        // Clearing the flag lets the player try again; no reward
                                        // is granted, and the result is only logged.
                                        isPaying = false;
                                        Logger.log(TAG, "payResult " + payResult.toString());
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Stores the no-ads choice first, so that pay can refuse a repeat purchase. It then destroys
     * and nulls each interstitial held by the activity so the show paths find nothing, hides the
     * banner, and sets the activity flag that the interstitial methods check.
     */
    private static void noAds(UnityPlayerActivity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(IS_NO_ADS, true)
                .apply();

        if (UnityPlayerActivity.iad != null) {
            UnityPlayerActivity.iad.destroy();
            UnityPlayerActivity.iad = null;
        }

        if (UnityPlayerActivity.iad2 != null) {
            UnityPlayerActivity.iad2.destroy();
            UnityPlayerActivity.iad2 = null;
        }

        if (UnityPlayerActivity.iVad != null) {
            UnityPlayerActivity.iVad.destroy();
            UnityPlayerActivity.iVad = null;
        }

        activity.disableBanner();
        activity.isNoAds = true;
    }

    /**
     * The three getters read counters from default preferences and return 0 when a key was never
     * stored.
     */
    public static int GetRewardedTime() {
        return PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity).getInt(VIDEO_COUNTS, 0);
    }

    public static int GetWinRewardedTime() {
        return PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity).getInt(VIDEO_PASS_COUNTS, 0);
    }

    public static int GetPlayRewardedTime() {
        return PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity).getInt(VIDEO_PLAY_COUNTS, 0);
    }

    /**
     * True only when a rewarded video is loaded and fewer than VIDEO_TOTAL_COUNTS views were
     * counted; with a count of 6, for example, it returns false even when an ad is loaded.
     */
    public static boolean IsAdAvailable() {
        return UnityPlayerActivity.vad != null && GetRewardedTime() < VIDEO_TOTAL_COUNTS;
    }

    /**
     * Returns true whatever the ad or count state; ShowPassVideoAd makes the real checks and shows
     * a toast when it cannot show the ad.
     */
    public static boolean IsPassAdAvailable(){

        return  true;
    }

    /**
     * The argument is not read. vad is nulled right after show, so a second call finds null and
     * shows the loading toast until the field is set again.
     */
    public static void ShowVideoAd(String HomeController){
        AdLog.e(TAG, " ShowVideoAd");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UnityPlayerActivity.vad != null) {
                    UnityPlayerActivity.vad.show();
                    // Records which reward this video is for before the field is cleared below.
                    videoShow = INCENTIVE_VIDEO_ID;
                    ((UnityPlayerActivity)UnityPlayer.currentActivity).VideoUpload();
                    UnityPlayerActivity.vad = null;
                } else {
                    Toast.makeText(UnityPlayer.currentActivity, "loading", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true only when a show request was queued. The checks run on the caller's thread, and
     * the show happens later through handler on the main thread, which checks vad again. Example:
     * with 3 stored views and an ad loaded, message 1 is sent and RewardedWinButton.RefreshUI
     * receives 4; the stored count is not changed here.
     */
    public static boolean ShowPassVideoAd(String RewardedWinButton) {
        boolean flag = false;
        AdLog.e(TAG, " ShowPassVideoAd");
        int rewardedTimes = GetWinRewardedTime();
        Logger.log(TAG, "ShowPassVideoAd = " + rewardedTimes);
        if (rewardedTimes >= VIDEO_PASS_TOTAL_COUNTS) {//超出次数
            handler.sendEmptyMessage(0);
        } else {
            if (UnityPlayerActivity.vad != null) {//adShow
                handler.sendEmptyMessage(1);
                flag = true;
                rewardedTimes++;
                UnityPlayer.UnitySendMessage("RewardedWinButton", "RefreshUI", "" + rewardedTimes);
            } else {//loading
                handler.sendEmptyMessage(2);
            }
        }
        return flag;
    }

    /**
     * Same checks as ShowPassVideoAd, but with the larger VIDEO_PLAY_TOTAL_COUNTS cap and message
     * 3; it sends no RefreshUI message to Unity.
     */
    public static boolean ShowPlayVideoAd(String RewardedPlayButton) {
        boolean flag = false;
        AdLog.e(TAG, " ShowPlayVideoAd");
        int rewardedTimes = GetPlayRewardedTime();
        Logger.log(TAG, "ShowPlayVideoAd = " + rewardedTimes);
        if (rewardedTimes >= VIDEO_PLAY_TOTAL_COUNTS) {//超出次数
            handler.sendEmptyMessage(0);
        } else {
            if (UnityPlayerActivity.vad != null) {//adShow
                handler.sendEmptyMessage(3);
                flag = true;
            } else {//loading
                handler.sendEmptyMessage(2);
            }
        }
        return flag;
    }

    /**
     * Bound to the main looper, so toasts and ad shows requested from other threads run on the UI
     * thread. Message codes: 0 cap reached, 1 show a pass video, 2 loading, 3 show a play video.
     */
    private static Handler handler  = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://超出视频播放次数
                    Toast.makeText(UnityPlayer.currentActivity, "Attempts used up. Please come back tomorrow!", Toast.LENGTH_SHORT).show();
                    break;
                case 1://ShowPassAd
                    // The video may have been shown or cleared since the request was queued.
                    if (UnityPlayerActivity.vad == null) {
                        sendEmptyMessage(2);
                        break;
                    }
                    // Showing the ad, tagging videoShow and clearing vad happen together, so one
                    // ad object is shown only once.
                    UnityPlayerActivity.vad.show();
                    videoShow = PASS_VIDEO_ID;
                    ((UnityPlayerActivity)UnityPlayer.currentActivity).VideoUpload();
                    UnityPlayerActivity.vad = null;
                    break;
                case 2:
                    Toast.makeText(UnityPlayer.currentActivity, "Loading... Please come back later!", Toast.LENGTH_SHORT).show();
                    break;
                case 3://ShowPlayAd
                    if (UnityPlayerActivity.vad == null) {
                        sendEmptyMessage(2);
                        break;
                    }
                    UnityPlayerActivity.vad.show();
                    videoShow = PLAY_VIDEO_ID;
                    ((UnityPlayerActivity)UnityPlayer.currentActivity).VideoUpload();
                    UnityPlayerActivity.vad = null;
                    break;
            }
            // The base handler still runs after the switch, and codes that match no case reach
            // only that call.
            super.handleMessage(msg);
        }
    };

    /**
     * Divisor for the win-screen counter. SetLevel lowers it from 3 to 2 after the first two
     * sub-worlds, so ads come every third win early on and every second win after that.
     */
    private static int PIC_AD_LEVEL = 3;

    /**
     * Call counters for the three interstitial paths. The win and dialog counters start at 1, so
     * with a divisor of 3 the first ad comes on the third win. The third counter starts at 3, so
     * with divisor 4 its second call reaches 4 and offers the first ad, and then every fourth
     * call.
     */
    private static int showInterstitialAdCount = 1;
    private static int showInterstitialAdCount2 = 1;
    private static int showInterstitialAdCount3 = 3;
    /** 显示插页广告
     * param dialogName:
     * PauseDialog: Home界面点击主页按钮
     * ExtraWordDialog： hint条
     * shuffle:  洗牌
     * WinDialog：闯关
     */
    public static void ShowInterstitialAd(final String dialogName) {
        // A null name is ignored; names that match no case also do nothing.
        if (dialogName == null) {
            return;
        }
        // The three small dialogs report their own icon number but share one counter through
        // ShowInterstitialAd2, so their calls add up: a pause, a hint and a shuffle, followed by
        // any one of them, make the fourth call that offers an ad.
        switch (dialogName) {
            case "PauseDialog":
                ((UnityPlayerActivity) UnityPlayer.currentActivity).OtherIconUpload(1);
                ShowInterstitialAd2();
                break;
            case "ExtraWordDialog":
                ((UnityPlayerActivity) UnityPlayer.currentActivity).OtherIconUpload(3);
                ShowInterstitialAd2();
                break;
            case "shuffle":
                ((UnityPlayerActivity) UnityPlayer.currentActivity).OtherIconUpload(2);
                ShowInterstitialAd2();
                break;

            case "WinDialog":
                final UnityPlayerActivity activity = (UnityPlayerActivity) UnityPlayer.currentActivity;
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each win forces a fresh banner load by clearing isBannerShowing first.
                        activity.isBannerShowing = false;
                        activity.loadBannerAd(); //广告自动刷新机制

                        if (showInterstitialAdCount % PIC_AD_LEVEL == 0) {
                            // On a due win, iVad is preferred, and iad is used only when iVad is
                            // null. If the player bought no-ads, the held ad is destroyed instead
                            // of shown; the counter advances in every case.
                            if (UnityPlayerActivity.iVad != null) {
                                if (!activity.isNoAds) {
                                    UnityPlayerActivity.iVad.show();
                                } else {
                                    UnityPlayerActivity.iVad.destroy();
                                    UnityPlayerActivity.iVad = null;
                                }
                            } else {
                                if (UnityPlayerActivity.iad != null) {
                                    if (!activity.isNoAds) {
                                        UnityPlayerActivity.iad.show();
                                    } else {
                                        UnityPlayerActivity.iad.destroy();
                                        UnityPlayerActivity.iad = null;
                                    }
                                }
                            }

                        }

                        showInterstitialAdCount++;
                    }
                });
                break;
        }
    }

    /**
     * Holds PASS_VIDEO_ID, PLAY_VIDEO_ID or INCENTIVE_VIDEO_ID for the last video started here; it
     * starts at 0 and is never reset in this class.
     */
    public static int videoShow = 0;

    /**
     * Takes 0-based indexes and reports them 1-based. Example: world 0 with subWorld 1 keeps the
     * divisor at 3, while world 0 with subWorld 2, or any later world, sets it to 2. Only the
     * divisor changes; showInterstitialAdCount keeps its value.
     */
    public static void SetLevel(int world,
                                int subWorld,
                                int level){
        AdLog.d(TAG, " world = " + world + " ,subWorld = " + subWorld + ", level = " + level);
        ((UnityPlayerActivity) UnityPlayer.currentActivity).LevelUpload(world + 1, subWorld + 1, level + 1);
        if (world == 0) {
            if (subWorld <= 1) {
             PIC_AD_LEVEL = 3;
            } else {
                PIC_AD_LEVEL = 2;
            }

        } else {
            PIC_AD_LEVEL = 2;
        }
    }

    /**
     * Offers iad on every fourth call, counted across all three dialog names, and never falls back
     * to iVad; once no-ads is bought, the ad is destroyed instead.
     */
    private static void ShowInterstitialAd2() {
        final UnityPlayerActivity activity = (UnityPlayerActivity) UnityPlayer.currentActivity;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showInterstitialAdCount2 % PIC_AD_LEVEL2 == 0) {
                    if (UnityPlayerActivity.iad != null) {
                        if (!activity.isNoAds) {
                            UnityPlayerActivity.iad.show();
                        } else {
                            UnityPlayerActivity.iad.destroy();
                            UnityPlayerActivity.iad = null;
                        }
                    }
                }
                showInterstitialAdCount2++;
            }
        });
    }


    /**
     * Public entry with its own counter and a null check on the current activity; when the
     * activity is null, the call returns without advancing the counter.
     */
    public static void ShowInterstitialAd3() {
        final UnityPlayerActivity activity = (UnityPlayerActivity) UnityPlayer.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (showInterstitialAdCount3 % PIC_AD_LEVEL3 == 0) {
                        if (UnityPlayerActivity.iad != null) {
                            if (!activity.isNoAds) {
                                UnityPlayerActivity.iad.show();
                            } else {
                                UnityPlayerActivity.iad.destroy();
                                UnityPlayerActivity.iad = null;
                            }
                        }
                    }
                    showInterstitialAdCount3++;
                }
            });
        }
    }

    /**
     * The button name argument is not read; the SDK rating guide opens on the current activity
     * with an empty second argument.
     */
    public static void ShowCommentGuide(String CloseWindowBtn){
       GameSdkApi.ratingGuide(UnityPlayer.currentActivity, "");
    }

    /**
     * Sends the same string to all four named controllers; for product index 1 that string is 110.
     */
    public static void addEmeralds(String emeralds) {
        UnityPlayer.UnitySendMessage("HomeController", "addEmeralds", emeralds);
        UnityPlayer.UnitySendMessage("WorldController", "addEmeralds", emeralds);
        UnityPlayer.UnitySendMessage("SelectLevelController", "addEmeralds", emeralds);
        UnityPlayer.UnitySendMessage("MainController", "addEmeralds", emeralds);
    }

    /**
     * Fans the amount out to the same four controllers as addEmeralds, but calls their
     * showRewardedDialog method.
     */
    public static void showRewardedDialog(String emeralds) {//修改UI
        UnityPlayer.UnitySendMessage("HomeController", "showRewardedDialog", emeralds);
        UnityPlayer.UnitySendMessage("WorldController", "showRewardedDialog", emeralds);
        UnityPlayer.UnitySendMessage("SelectLevelController", "showRewardedDialog", emeralds);
        UnityPlayer.UnitySendMessage("MainController", "showRewardedDialog", emeralds);
    }

    /**
     * Saves the held time, not the device clock, as the last claim time, and does not read the
     * argument. HasAttendanced is not updated here, so the new time affects the flags only at the
     * next InitAttendanced.
     */
    public static void SetHasAttendanced(String emeralds) {
        PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity).edit().putLong(
                UnityHelper.ATTENDANCED_TIME, getCurrentTimeMillis()).apply();
    }

    public static boolean IsNextWeek() {
        return IsNextWeek;
    }

    public static boolean HasAttendanced() {
        return HasAttendanced;
    }

    /**
     * Both comparisons use the held time, so it should be set first. A missing stored time
     * defaults to 0, the epoch, so a first run gives IsNextWeek true and HasAttendanced false. If
     * the held time is also still 0, both sides match and the result is IsNextWeek false and
     * HasAttendanced true.
     */
    public static void InitAttendanced(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long timeMillis = preferences.getLong(UnityHelper.ATTENDANCED_TIME, 0);

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMillis);
        // Weeks and days carry their year, so that they compare across a new year.
        int lastWeek = date.getWeekYear() * 100 + date.get(Calendar.WEEK_OF_YEAR);
        // Example for day keys: day 365 of year Y gives Y*1000+365, and day 1 of year Y+1 gives
        // Y*1000+1001, so the later day compares larger; a day of the year never passes 366, which
        // stays under the factor 1000. Week keys use the week-year, so a late-December day counted
        // as week 1 sorts with the following year.
        int lastDay = date.get(Calendar.YEAR) * 1000 + date.get(Calendar.DAY_OF_YEAR);
        date.setTimeInMillis(getCurrentTimeMillis());
        int currentWeek = date.getWeekYear() * 100 + date.get(Calendar.WEEK_OF_YEAR);
        int currentDay = date.get(Calendar.YEAR) * 1000 + date.get(Calendar.DAY_OF_YEAR);

        // Both times are printed only when logging is enabled, so the Date objects are not built
        // otherwise.
        if (Logger.isEnabled()) {
            Logger.log("vivi", "上次签到时间为："+ new Date(timeMillis).toString());
            Logger.log("vivi", "网络时间为："+ new Date(getCurrentTimeMillis()).toString());
        }
        // This is true only when the current week is later than the stored week.
        IsNextWeek = lastWeek < currentWeek;
        // True when the stored day is today or later. For example, stored day 100 with current
        // day 101 of the same year gives false, so the daily reward is still open.
        HasAttendanced = lastDay >= currentDay;
    }
}
