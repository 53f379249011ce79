package com.quavolor.forest.callmic;

import android.content.Context;
import android.os.Handler;

/**
 * One main-thread Handler for the call code, so a runnable posted on one call can be removed on
 * a later one.
 */
public final class SharedHandlerProvider {

    private static Handler sharedHandler;

    public static synchronized Handler sharedHandler(Context context) {
        if (sharedHandler == null) {
            sharedHandler = new Handler(context.getMainLooper());
        }
        return sharedHandler;
    }
}
