package com.quavolor.forest.bean;

/**
 * One applicant of a plaza post: the user, the photo sent with the application, and when.
 */
public class ApplyListResponseBean {
    private UserInfo userInfo;
    private String img;
    /** Seconds. */
    private long createTime;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getImg() {
        return img;
    }

    public long getCreateTime() {
        return createTime;
    }
}
