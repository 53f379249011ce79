/*
 * Returns the telephony device id only when READ_PHONE_STATE is already granted, otherwise "".
 */
package app.util2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.luck.picture.lib.permissions.RxPermissions;

public final class DeviceIdUtils {

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Activity activity) {
        String simeiString = "";
        // Only checks the permission and never asks for it.
        boolean hasPermission = new RxPermissions(activity).isGranted(Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // A null id or a missing TelephonyManager also leaves the result as "".
            if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                simeiString = telephonyManager.getDeviceId();
            }
        }

        return simeiString;
    }
}
