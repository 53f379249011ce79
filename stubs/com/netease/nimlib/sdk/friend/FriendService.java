// Stand-in for the NetEase NIM SDK (not served): per-account message-notify flag and the blacklist (blacklisted senders'
// messages are dropped).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

public interface FriendService {
    boolean isNeedMessageNotify(String account);

    InvocationFuture<Void> setMessageNotify(String account, boolean notify);

    boolean isInBlackList(String account);

    InvocationFuture<Void> addToBlackList(String account);

    InvocationFuture<Void> removeFromBlackList(String account);
}
