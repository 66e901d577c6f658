package com.selrelia.droidbase_sdk;

import android.os.Build;

/**
 * The Android release ("9") and API level (28) of the device.
 */
public class SystemInfoUtil {

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode() {
        return Build.VERSION.SDK_INT;
    }
}
