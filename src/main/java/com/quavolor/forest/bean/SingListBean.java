/*
 * Groups a HomeInfo, a UserInfo and a MicDetail as a single entry, and SingResponseBean holds a
 * list of these. Unlike RequsetMicBean, it has no Parcel support.
 */
package com.quavolor.forest.bean;

public class SingListBean {

    private HomeInfo homeInfo;
    private UserInfo userInfo;
    private MicDetail micDetail;

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MicDetail getMicDetail() {
        return micDetail;
    }

    public void setMicDetail(MicDetail micDetail) {
        this.micDetail = micDetail;
    }
}
