// Stand-in for the AMap location SDK (not available here): position fixes from the platform LocationManager.
package com.amap.api.location;

/** Stand-in for the AMap location SDK (not available here): the listener the app implements. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
