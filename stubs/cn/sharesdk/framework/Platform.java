// Stand-in for ShareSDK (not served): a third-party sign-in platform. authorize() ends in exactly
// one listener call, posted to the main thread. A platform without its own client SDK here (QQ,
// Weibo) answers onError; Wechat overrides authorize() to ask the WeChat app.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    /** The action code passed to the listener for authorize(). */
    protected static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Flag only: the stand-in always signs in through the platform's own app. */
    public void SSOSetting(boolean disabled) {
    }

    public void authorize() {
        fail(new Throwable(name + " 登录暂不可用"));
    }

    protected final void complete() {
        post(() -> listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<>()));
    }

    protected final void fail(Throwable throwable) {
        post(() -> listener.onError(this, ACTION_AUTHORIZING, throwable));
    }

    private void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                call.run();
            }
        });
    }
}
