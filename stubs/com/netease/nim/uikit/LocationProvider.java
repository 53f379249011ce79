// Stand-in for NetEase NIM UIKit (not served): gets the device position for location messages and shows one on a map.
package com.netease.nim.uikit;

import android.content.Context;

public interface LocationProvider {
    void requestLocation(Context context, Callback callback);

    void openMap(Context context, double longitude, double latitude, String address);

    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }
}
