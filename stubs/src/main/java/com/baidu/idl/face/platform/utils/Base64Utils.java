// Stand-in for the Baidu face platform SDK (camera face liveness), which is not served here:
// its Base64 helper, with android.util.Base64 flags.
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
