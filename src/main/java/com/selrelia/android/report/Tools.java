package com.selrelia.android.report;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signature helper of the reporter.
 */
class Tools {

    /** Lower-case hex HmacSHA256 of data under key; "" when the key is empty. */
    static String HMACSHA256(byte[] data, byte[] key) {
        if (data == null || key == null || key.length == 0) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] digest = mac.doFinal(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
