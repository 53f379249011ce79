/*
 * Maps each upload category to the fixed string returned by getType. For DETAIL and APPEAL, that
 * string differs from the constant's name.
 */
package com.quavolor.forest.bean;

public enum UploadFileType {

    //音频
    AUDIO("audio"),
    //头像
    AVATAR("avatar"),
    //相册
    ALBUM("album"),
    //约会
    MEET("meet"),
    //个人认证
    DETAIL("userDetaiApply"),
    //申诉
    APPEAL("appraiseAppeal"),
    //举报
    REPORT("report"),
    //认证
    AUTHENTICATE("authenticate");

    private String type;

    UploadFileType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
