package com.selrelia.android.report;

import com.selrelia.droidbase_sdk.encrypt.EncryptUtil;

/**
 * Signature helper of the reporter.
 */
class Tools {

    /** Lower-case hex HmacSHA256 of data under key; "" when the key is empty. */
    static String HMACSHA256(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return "";
        }
        return EncryptUtil.hmacSHA256(new String(data), new String(key));
    }
}
