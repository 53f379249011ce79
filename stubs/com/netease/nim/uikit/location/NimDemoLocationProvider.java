// Stand-in for NetEase NIM UIKit (not served): a location provider over Android's LocationManager (the newest last
// known fix) and Geocoder; the map is whatever app handles a geo: link.
package com.netease.nim.uikit.location;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.Toast;

import com.netease.nim.uikit.LocationProvider;

import java.util.List;

public class NimDemoLocationProvider implements LocationProvider {
    @Override
    public void requestLocation(Context context, Callback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only cached last-known fixes are read and no fresh fix is ever requested, unlike the
            // real UIKit provider, which asks a location service for a new one; a device with no
            // cached fix gets the toast and no callback.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        if (best == null) {
            Toast.makeText(context, "无法获取当前位置", Toast.LENGTH_SHORT).show();
            return;
        }
        String address = best.getLatitude() + "," + best.getLongitude();
        try {
            List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                address = found.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder: the coordinates stand for the address
        }
        callback.onSuccess(best.getLongitude(), best.getLatitude(), address);
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                + "(" + Uri.encode(address) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "没有可以打开地图的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
