// Stand-in for the commerce SDK's buy-channel API (com.jiubang.commerce.buychannel).
package com.jiubang.commerce.buychannel;

public interface BuyChannelListener {

    void onBuyChannelUpdate(String buyChannel);
}
