/*
 * Holds the result of registration: a token, the user record and a YunInfo record. It has the same
 * shape as the login result, without the photo list.
 */
package com.quavolor.forest.bean.respond;

import com.google.gson.annotations.SerializedName;

import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.YunInfo;

public class RegisterBean {
    private String token;
    /**
     * The annotation keeps the JSON key userInfo even though the field is m-prefixed.
     */
    @SerializedName("userInfo") private UserInfo mUserInfo;
    @SerializedName("yunInfo") private YunInfo yunInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo sUserInfo) {
        this.mUserInfo = sUserInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public void setYunInfo(YunInfo yunInfo) {
        this.yunInfo = yunInfo;
    }
}
