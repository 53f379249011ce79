// Stand-in for the NetEase NIM SDK (not served): online-status events (NIMClient.changeStatus lets the server side
// emit one, e.g. KICKOUT).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
