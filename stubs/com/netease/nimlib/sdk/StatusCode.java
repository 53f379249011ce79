// Stand-in for the NetEase NIM SDK (not served): the client's online status.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(false, false),
    NET_BROKEN(false, false),
    LOGINED(false, false),
    // Logged in on another device, or kicked by the server: no automatic login ever again.
    KICKOUT(true, true),
    FORBIDDEN(true, false),
    PWD_ERROR(true, false);

    private final boolean wontAutoLogin;
    private final boolean wontAutoLoginForever;

    StatusCode(boolean wontAutoLogin, boolean wontAutoLoginForever) {
        this.wontAutoLogin = wontAutoLogin;
        this.wontAutoLoginForever = wontAutoLoginForever;
    }

    public boolean wontAutoLogin() {
        return wontAutoLogin;
    }

    public boolean wontAutoLoginForever() {
        return wontAutoLoginForever;
    }
}
