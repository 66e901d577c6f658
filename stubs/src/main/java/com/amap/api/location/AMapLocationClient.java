// Stand-in for the AMap location SDK (not available here): position fixes from the platform LocationManager.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the AMap location SDK (not available here). It answers from the platform's
 * LocationManager: the newest last-known fix of the GPS or network provider (when a location
 * permission is granted), with its address from Geocoder where one is found. Without a fix the
 * listener gets latitude and longitude 0 and an empty address, as the SDK reports a failed fix.
 * Each startLocation() delivers one fix on the main thread.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener l) { listener = l; }

    public void setLocationOption(AMapLocationClientOption o) { option = o; }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    public void stopLocation() { started = false; }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    public boolean isStarted() { return started; }

    private AMapLocation locate() {
        Location best = null;
        boolean allowed = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (allowed && lm != null) {
            String[] providers = option.isGpsFirst()
                    ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
            for (String p : providers) {
                try {
                    Location l = lm.getLastKnownLocation(p);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (RuntimeException ignored) {
                    // provider missing or not allowed: try the next one
                }
            }
        }
        if (best == null) {
            AMapLocation none = new AMapLocation("lbs");
            none.setLatitude(0);
            none.setLongitude(0);
            return none;
        }
        AMapLocation fix = new AMapLocation(best);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        sb.append(a.getAddressLine(i));
                    }
                    fix.setAddress(sb.toString());
                }
            } catch (Exception ignored) {
                // no geocoder service: the fix keeps an empty address
            }
        }
        return fix;
    }
}
