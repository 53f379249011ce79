/*
 * Holds the result of a login: a token, the user record, a list of photos and a YunInfo record,
 * each stored and returned by reference with no checks.
 */
package com.quavolor.forest.bean.respond;

import com.google.gson.annotations.SerializedName;

import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.YunInfo;

import java.util.List;

public class LoginBean {
    private String token;
    /**
     * SerializedName maps the JSON keys userInfo and photoInfo onto the m-prefixed fields. The
     * photo key is singular, while the field holds a List.
     */
    @SerializedName("userInfo") private UserInfo mUserInfo;
    @SerializedName("photoInfo") private List<PhotoInfo> mPhotoInfos;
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

    public List<PhotoInfo> getPhotoInfos() {
        return mPhotoInfos;
    }

    public void setPhotoInfos(List<PhotoInfo> sList) {
        this.mPhotoInfos = sList;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public void setYunInfo(YunInfo yunInfo) {
        this.yunInfo = yunInfo;
    }
}
