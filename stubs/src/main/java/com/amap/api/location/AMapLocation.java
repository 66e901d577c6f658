// Stand-in for the AMap location SDK (not available here): position fixes from the platform LocationManager.
package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap location SDK (not available here): a position fix with its address. */
public class AMapLocation extends Location {
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location l) {
        super(l);
    }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address == null ? "" : address; }
}
