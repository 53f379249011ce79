package com.quavolor.forest.bean;

/**
 * One leaderboard row: the user, their mic and the amount (a numeric string).
 */
public class RankListBean {
    private UserInfo userInfo;
    private MicDetail micDetail;
    private String amount;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public MicDetail getMicDetail() {
        return micDetail;
    }

    public String getAmount() {
        return amount;
    }
}
