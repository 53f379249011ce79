package com.quavolor.forest.bean.respond;

import com.google.gson.annotations.SerializedName;

import com.quavolor.forest.bean.UserInfo;

public class CheckInviteCodeBean {
    /**
     * The SerializedName strings use the getter names, codeInfo and userInfo, not the m-prefixed field names.
     */
    @SerializedName("codeInfo") private InviteFriendCode mCodeInfo;
    @SerializedName("userInfo") private UserInfo mUserInfo;

    public InviteFriendCode getCodeInfo() {
        return mCodeInfo;
    }

    public void setCodeInfo(InviteFriendCode sCodeInfo) {
        this.mCodeInfo = sCodeInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo sUserInfo) {
        this.mUserInfo = sUserInfo;
    }
}
