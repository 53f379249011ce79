package com.quavolor.forest.bean.respond;

import ca.c_2;

import com.quavolor.forest.bean.CodeInfo;
import com.quavolor.forest.bean.UserInfo;

public class CheckInviteCodeBean {
    /**
     * The c_2 strings use the getter names, codeInfo and userInfo, not the m-prefixed field names.
     */
    @c_2("codeInfo") private CodeInfo mCodeInfo;
    @c_2("userInfo") private UserInfo mUserInfo;

    public CodeInfo getCodeInfo() {
        return mCodeInfo;
    }

    public void setCodeInfo(CodeInfo sCodeInfo) {
        this.mCodeInfo = sCodeInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo sUserInfo) {
        this.mUserInfo = sUserInfo;
    }
}
