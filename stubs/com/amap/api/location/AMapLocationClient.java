// Stand-in for the AMap location SDK (not served): a device, over Android's LocationManager.
// startLocation() keeps the platform's fixes coming; getLastKnownLocation() is the newest of them.
// Without location permission the platform throws SecurityException, as the real SDK fails.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {

    private static final long INTERVAL_MS = 2000;

    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    // No caller registers a listener: the updates only keep the platform's last known fix fresh.
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        String provider = option.mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        if (option.onceLocation) {
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        } else {
            manager.requestLocationUpdates(provider, INTERVAL_MS, 0, listener, Looper.getMainLooper());
        }
    }

    /** The newest fix of the enabled providers, or null when there is none. */
    public AMapLocation getLastKnownLocation() {
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest == null ? null : new AMapLocation(newest);
    }
}
