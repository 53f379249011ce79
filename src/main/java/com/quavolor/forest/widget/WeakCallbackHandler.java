/*
 * A Handler that forwards each message to a Callback it holds only weakly, so the handler does not
 * keep the callback alive. Messages that arrive after the callback is collected are dropped.
 */
package com.quavolor.forest.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 对 Handler.Callback 的弱引用封装
 */
public final class WeakCallbackHandler extends Handler {

    private WeakReference<Callback> callbackRef;

    /**
     * The no-argument Handler constructor binds this handler to the creating thread's Looper.
     */
    public WeakCallbackHandler(Callback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public final void handleMessage(Message msg) {
        Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
