// Stand-in for the commerce SDK's buy-channel (install attribution) API
// (com.jiubang.commerce.buychannel): the channel stored for this install, set from the install
// referrer broadcast (its utm_source is the channel, a numeric utm_medium the second user type).
package com.jiubang.commerce.buychannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jiubang.commerce.buychannel.buyChannel.bean.BuyChannelBean;

public class BuyChannelApi {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("buychannel", Context.MODE_PRIVATE);
    }

    public static BuyChannelBean getBuyChannelBean(Context context) {
        SharedPreferences prefs = prefs(context);
        return new BuyChannelBean(prefs.getString("channel", null), prefs.getInt("second_user_type", 0));
    }

    public static void registerBuyChannelListener(Context context, final BuyChannelListener listener) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri referrer = Uri.parse("?" + intent.getStringExtra("referrer"));
                String channel = referrer.getQueryParameter("utm_source");
                int secondUserType;
                try {
                    secondUserType = Integer.parseInt(referrer.getQueryParameter("utm_medium"));
                } catch (NumberFormatException e) {
                    secondUserType = 0;
                }
                prefs(context).edit().putString("channel", channel).putInt("second_user_type", secondUserType).commit();
                listener.onBuyChannelUpdate(channel);
            }
        }, new IntentFilter("com.android.vending.INSTALL_REFERRER"), Context.RECEIVER_EXPORTED);
    }
}
