// Stand-in for the maker's game SDK (com.tortetix.gamesdk): guest sign-in with an open id kept per
// install, purchases, delivery, result handlers, rating guide and statistics. Billing answers unpaid
// unless a test's own call set it paid. What it is told is logged, one line each, under the tag
// "GameSdk".
package com.tortetix.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tortetix.gamesdk.common.bean.GomoUser;
import com.tortetix.gamesdk.common.bean.OrderInfo;
import com.tortetix.gamesdk.pay.callback.IPayListener;
import com.tortetix.gamesdk.pay.core.PayResult;

import java.util.Arrays;
import java.util.UUID;

public class GameSdkApi {

    private static final String TAG = "GameSdk";

    private static Context sContext;
    private static volatile boolean sPaid;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        Log.i(TAG, "init");
    }

    public static void enableLog(boolean enable) {
        Log.i(TAG, "enableLog " + enable);
    }

    /**
     * Only tests call this: billing then answers paid.
     */
    public static void setBillingPaidForTests(boolean paid) {
        sPaid = paid;
    }

    public static synchronized GomoUser guestLogin() {
        SharedPreferences prefs = sContext.getSharedPreferences("gamesdk", Context.MODE_PRIVATE);
        String openId = prefs.getString("open_id", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString();
            prefs.edit().putString("open_id", openId).commit();
        }
        Log.i(TAG, "guestLogin " + openId);
        return new GomoUser(openId);
    }

    public static void pay(Activity activity, String openId, final String productId, int requestCode, String extra,
                           final IPayListener listener) {
        final OrderInfo order = new OrderInfo(productId, UUID.randomUUID().toString());
        Log.i(TAG, "pay " + productId + " for " + openId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sPaid) {
                listener.onOrderSuccess(order);
                listener.onPaySuccess(order);
            } else {
                listener.onPayFailure(order, new PayResult("unpaid: " + productId));
            }
        });
    }

    public static void delivery(String openId, String customerOrderId, Runnable callback) {
        Log.i(TAG, "delivery " + customerOrderId + " for " + openId);
        if (callback != null) {
            callback.run();
        }
    }

    public static void payResultHandler(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "payResultHandler " + requestCode + " " + resultCode);
    }

    public static void facebookResultHandler(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "facebookResultHandler " + requestCode + " " + resultCode);
    }

    public static void ratingGuide(Activity activity, String extra) {
        Log.i(TAG, "ratingGuide");
    }

    public static void uploadStatistic(Context context, String openId, String event, String... values) {
        Log.i(TAG, "statistic " + event + " " + openId + " " + Arrays.toString(values));
    }
}
