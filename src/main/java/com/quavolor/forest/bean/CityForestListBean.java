/*
 * Groups a MicDetail, a YunInfo, a UserInfo and a HomeInfo into one record, so a single list entry
 * carries all four.
 */
package com.quavolor.forest.bean;

public class CityForestListBean {

    /**
     * Each of the four references is null until its setter runs, so callers must check it before
     * use.
     */
    private MicDetail micInfo;
    private YunInfo yunInfo;
    private UserInfo userInfo;
    private HomeInfo homeInfo;

    public MicDetail getMicInfo() {
        return micInfo;
    }

    public void setMicInfo(MicDetail micInfo) {
        this.micInfo = micInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public void setYunInfo(YunInfo yunInfo) {
        this.yunInfo = yunInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }
}
