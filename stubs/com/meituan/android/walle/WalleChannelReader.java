// Stand-in for Walle (not served): reads the APK's channel. The APKs built here carry none, so it
// is null, which the analytics calls accept.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
