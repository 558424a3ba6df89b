// Stand-in for the maker's game SDK (com.tortetix.gamesdk): a signed-in user.
package com.tortetix.gamesdk.common.bean;

public class GomoUser {

    private final String openId;

    public GomoUser(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
