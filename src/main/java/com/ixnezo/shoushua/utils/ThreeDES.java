package com.ixnezo.shoushua.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede/ECB/PKCS5Padding) as the app and its server exchange it: the key is the UTF-8
 * bytes of a 24-character string, the plaintext is UTF-8, the ciphertext travels as upper-case hex.
 * Both methods return null for null, empty or undecryptable input. Plain JVM code, so the
 * stand-in server uses the same class.
 */
public class ThreeDES {

    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String encryptThreeDESECB(String plain, String key) {
        if (plain == null || plain.isEmpty() || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            char[] hex = new char[out.length * 2];
            for (int i = 0; i < out.length; i++) {
                hex[2 * i] = HEX[(out[i] >> 4) & 0x0F];
                hex[2 * i + 1] = HEX[out[i] & 0x0F];
            }
            return new String(hex);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptThreeDESECB(String cipherText, String key) {
        if (cipherText == null || cipherText.isEmpty() || key == null) {
            return null;
        }
        String text = cipherText.trim();
        if (text.isEmpty() || text.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] in = new byte[text.length() / 2];
            for (int i = 0; i < in.length; i++) {
                int hi = Character.digit(text.charAt(2 * i), 16);
                int lo = Character.digit(text.charAt(2 * i + 1), 16);
                if (hi < 0 || lo < 0) {
                    return null;
                }
                in[i] = (byte) ((hi << 4) | lo);
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
