package com.selrelia.droidbase_sdk.encrypt;

/**
 * Byte helpers of the digest utilities.
 */
public class CommonUtil {

    /** Lower-case hex, two digits a byte; "" for null. */
    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
