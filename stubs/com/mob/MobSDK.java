// Stand-in for MobSDK (not served): keeps the application context for the ShareSDK stand-in.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static volatile Context context;

    private MobSDK() {
    }

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    /** The context given to init, or null before init has run. */
    public static Context getContext() {
        return context;
    }
}
