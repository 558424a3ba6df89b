// Stand-in for the commerce SDK's buy-channel bean (com.jiubang.commerce.buychannel).
package com.jiubang.commerce.buychannel.buyChannel.bean;

public class BuyChannelBean {

    private final String buyChannel;
    private final int secondUserType;

    public BuyChannelBean(String buyChannel, int secondUserType) {
        this.buyChannel = buyChannel;
        this.secondUserType = secondUserType;
    }

    public String getBuyChannel() {
        return buyChannel;
    }

    public int getSecondUserType() {
        return secondUserType;
    }
}
