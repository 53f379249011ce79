// Stand-in for the NetEase NIM SDK (not served): result callback of a call operation, delivered on the main thread.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
