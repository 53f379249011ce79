// Stand-in for the NetEase NIM SDK (not served): the user directory (NIMClient.putUserInfo fills it from the server side).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    /** The cached profile, or null. */
    NimUserInfo getUserInfo(String account);

    /** The profiles the server knows among the accounts. */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
