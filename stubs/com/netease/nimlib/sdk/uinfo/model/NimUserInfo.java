// Stand-in for the NetEase NIM SDK (not served): an IM user's profile with gender and the app's extension fields.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.util.Map;

public interface NimUserInfo extends UserInfo {
    GenderEnum getGenderEnum();

    Map<String, Object> getExtensionMap();
}
