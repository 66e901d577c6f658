/*
 * Turns a string into its 32-character lower-case hex MD5, or "" on null input or a digest
 * failure.
 */
package com.selrelia.android.core;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helper of the core library.
 */
public class SecurityTools {

    /** Lower-case hex MD5 of the UTF-8 bytes; "" for null. */
    public static String md5(String src) {
        if (src == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking undoes the sign extension of the shift: byte 0xA3 (-93) >> 4 is -6, &
                // 0xf gives 10, so "a", then 3 gives "3", making "a3".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }
}
