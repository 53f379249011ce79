// Stand-in for the NetEase NIM SDK (not served): sign-in to the IM service. The stand-in lets in the account it is given.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
