// Stand-in for the AMap location SDK (not served): how AMapLocationClient asks Android's
// LocationManager for fixes.
package com.amap.api.location;

public class AMapLocationClientOption {

    AMapLocationMode mode;
    boolean onceLocation;

    /** Battery_Saving uses the network provider; without a mode the client uses GPS. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    /** true: one fix only; false: continuous updates. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** Flag only: no caller reads an address, so none is looked up. */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public enum AMapLocationMode {
        Battery_Saving
    }
}
