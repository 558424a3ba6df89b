/*
 * Reads the app's ad ids and channels from string resources once, at construction. The buy channel
 * is looked up through BuyChannelApi on every call.
 */
package com.tortetix.ad.client;

import android.content.Context;

import com.tortetix.ad.R;
import com.jiubang.commerce.buychannel.BuyChannelApi;

/**
 * The app as the ad server and the commerce SDKs know it: ids from the app's resources and the
 * buy channel from the buy-channel SDK.
 */
public class Product {

    private final Context mContext;
    private final String mCid;
    private final String mDataChannel;
    private final String mChannel;
    private final String mEntranceId;
    private final String mVungleAppId;
    private final String mUnityAppId;

    public Product(Context context) {
        // The context is kept only for getBuyChannel; the resource values stay fixed for the
        // object's life.
        mContext = context;
        // Context.getString throws when a resource is missing, so every one of these ids must be
        // defined or construction fails.
        mCid = context.getString(R.string.ad_cid);
        mDataChannel = context.getString(R.string.ad_data_channel);
        mChannel = context.getString(R.string.ad_channel);
        mEntranceId = context.getString(R.string.ad_entrance_id);
        mVungleAppId = context.getString(R.string.ad_vungle_app_id);
        mUnityAppId = context.getString(R.string.ad_unity_app_id);
    }

    public String getCid() {
        return mCid;
    }

    public String getDataChannel() {
        return mDataChannel;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getEntranceId() {
        return mEntranceId;
    }

    public String getVungleAppId() {
        return mVungleAppId;
    }

    public String getUnityAppId() {
        return mUnityAppId;
    }

    /**
     * Read when asked, as the buy channel can change after install.
     */
    public String getBuyChannel() {
        return BuyChannelApi.getBuyChannelBean(mContext).getBuyChannel();
    }
}
