// Stand-in for the commerce SDK's plug-in loader (com.jiubang.commerce.dyload): what the client app
// tells its plug-ins about itself.
package com.jiubang.commerce.dyload.update;

public abstract class AbsClientParams {

    private String buyChannel;
    private String userFrom;

    public abstract String getCid();

    public abstract String getEntranceId();

    public abstract long getInstalledTime();

    public abstract boolean getIsUpgrade();

    public void setUserFrom(String buyChannel, String userFrom) {
        this.buyChannel = buyChannel;
        this.userFrom = userFrom;
    }

    public String getBuyChannel() {
        return buyChannel;
    }

    public String getUserFrom() {
        return userFrom;
    }
}
