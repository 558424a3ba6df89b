// Stand-in for the commerce SDK's buy-channel (install attribution) API
// (com.jiubang.commerce.buychannel): the channel stored for this install.
package com.jiubang.commerce.buychannel;

import android.content.Context;
import android.content.SharedPreferences;

import com.jiubang.commerce.buychannel.buyChannel.bean.BuyChannelBean;

public class BuyChannelApi {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("buychannel", Context.MODE_PRIVATE);
    }

    public static BuyChannelBean getBuyChannelBean(Context context) {
        SharedPreferences prefs = prefs(context);
        return new BuyChannelBean(prefs.getString("channel", null), prefs.getInt("second_user_type", 0));
    }
}
