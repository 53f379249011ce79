/*
 * Checks a runtime permission, checks whether any location provider is on, and shifts a WGS-84
 * point to GCJ-02. Each adjust method builds an offset from the same polynomial and sine terms
 * around lon 105, lat 35. It then turns that offset from metres into degrees, using the earth's
 * radius at the point's latitude.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

/**
 * Permission and location checks, and the WGS-84 to GCJ-02 offset used by maps in China.
 */
public final class CoordinateConverter {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static boolean hasPermission(Context context, String permission) {
        // Below API 23, permissions are granted at install, so this returns true without a check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager counts as disabled. Either the GPS or the network provider being
        // enabled is enough.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** GCJ-02 longitude of a WGS-84 point. */
    public static double adjustLongitude(double lat, double lon) {
        double x = lon - 105.0, y = lat - 35.0;
        double d = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double magic = magic(lat);
        // Metres become degrees of longitude by dividing by N·cos(lat)·π/180, the length of one
        // degree along the parallel, where N = A/√magic.
        return lon + (d * 180.0) / (A / Math.sqrt(magic) * Math.cos(Math.toRadians(lat)) * Math.PI);
    }

    /** GCJ-02 latitude of a WGS-84 point. */
    public static double adjustLatitude(double lat, double lon) {
        double x = lon - 105.0, y = lat - 35.0;
        double d = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(x) + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double magic = magic(lat);
        // Degrees of latitude instead use the meridian radius A(1−EE)/magic^1.5.
        return lat + (d * 180.0) / ((A * (1 - EE)) / (magic * Math.sqrt(magic)) * Math.PI);
    }

    private static double wave(double x) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }

    private static double magic(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        // At the equator sin 0 = 0, so magic is 1 and N equals A.
        return 1 - EE * s * s;
    }
}
