// Stand-in for the AMap location SDK (not available here): position fixes from the platform LocationManager.
package com.amap.api.location;

/** Stand-in for the AMap location SDK (not available here): the options the app sets. */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean gpsFirst;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }
    public AMapLocationClientOption setNeedAddress(boolean b) { needAddress = b; return this; }
    public AMapLocationClientOption setGpsFirst(boolean b) { gpsFirst = b; return this; }
    public AMapLocationClientOption setOnceLocation(boolean b) { onceLocation = b; return this; }

    public AMapLocationMode getLocationMode() { return locationMode; }
    public boolean isNeedAddress() { return needAddress; }
    public boolean isGpsFirst() { return gpsFirst; }
    public boolean isOnceLocation() { return onceLocation; }
}
