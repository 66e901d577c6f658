/*
 * Wraps java.net.URLEncoder for UTF-8. A null value gives "", and an unsupported charset returns
 * the text unencoded.
 */
package com.velvovik.library.util;

import java.io.UnsupportedEncodingException;

/** Percent-encoding in UTF-8, with spaces as %20 rather than '+'. */
public class URLEncoder {
    public static String encodeUTF8(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Example: "a b+c" becomes "a%20b%2Bc". The literal plus is already %2B, so only
            // spaces become %20.
            return java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
