package com.selrelia.android.core;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small files kept on the shared storage, so that they outlive a reinstall of the app. A null
 * directory means the library's own folder there. The encrypted variants scramble the content with
 * AES under a key derived from the file name.
 */
public class PnrFileUtils {
    private static final String DEFAULT_DIR = ".selrelia";

    private static File file(String dir, String name) {
        File folder = dir == null ? new File(Environment.getExternalStorageDirectory(), DEFAULT_DIR) : new File(dir);
        return new File(folder, name);
    }

    /** The file's bytes; throws when it is missing or can not be read. */
    public static byte[] readDataFile(String dir, String name) throws IOException {
        InputStream in = new FileInputStream(file(dir, name));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Writes the file; a failure (no storage, no permission) is only logged. */
    public static void saveDataFile(String dir, String name, byte[] data) {
        File target = file(dir, name);
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("can't create " + parent);
            }
            FileOutputStream out = new FileOutputStream(target);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            PnrLog.w("CORE", "Save file " + target + " failed: " + e.getMessage());
        }
    }

    public static byte[] readEncryptDataFile(String dir, String name) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, name).doFinal(readDataFile(dir, name));
    }

    public static void saveEncryptDataFile(String dir, String name, byte[] data) {
        try {
            saveDataFile(dir, name, cipher(Cipher.ENCRYPT_MODE, name).doFinal(data));
        } catch (Exception e) {
            PnrLog.w("CORE", "Encrypt file " + name + " failed: " + e.getMessage());
        }
    }

    private static Cipher cipher(int mode, String name) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
