// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): logging to logcat.
package com.qiyukf.basesdk.log;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
