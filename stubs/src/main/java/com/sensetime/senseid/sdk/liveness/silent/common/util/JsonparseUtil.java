// Stand-in for the SenseTime SenseID silent-liveness SDK (closed AAR with a native library and a
// licence bound to the package), which can not be had here. Null-safe reads of its JSON answers.
package com.sensetime.senseid.sdk.liveness.silent.common.util;

import org.json.JSONObject;

public class JsonparseUtil {
    public static String optString(JSONObject data, String key) {
        return data == null ? null : data.optString(key, null);
    }

    public static double optDouble(JSONObject data, String key) {
        return data == null ? Double.NaN : data.optDouble(key);
    }
}
