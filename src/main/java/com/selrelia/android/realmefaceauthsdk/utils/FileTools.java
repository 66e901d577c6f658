package com.selrelia.android.realmefaceauthsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image and file helpers of the face SDK. Images travel as Base64 (no line breaks) of JPEG data.
 */
public class FileTools {

    /** Decodes the image and re-encodes it as JPEG of at most maxKB kilobytes; null if undecodable. */
    public static String compressImageByByteArray(byte[] data, int maxKB) {
        if (data == null) {
            return null;
        }
        return compressBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), maxKB * 1024);
    }

    /** Like compressImageByByteArray, for an image file. */
    public static String compressImageByPath(String path, int maxKB) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return compressBitmap(BitmapFactory.decodeFile(path), maxKB * 1024);
    }

    /** JPEG at the highest quality (down from 100 in steps of 10) that fits maxBytes, as Base64. */
    static String compressBitmap(Bitmap bitmap, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The image in Base64 text; null when the text is empty or not an image. */
    public static Bitmap stringToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The bitmap as Base64 JPEG; null for null. */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The app's cache folder (external when mounted), ending in "/". */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath() + "/";
    }

    /** The asset's text, or "" when it is missing. */
    public static String readStringFromAssetsFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Writes the decoded Base64 to path; false when it is not Base64 or can't be written. */
    public static boolean saveBase64toFile(String base64, String path) {
        FileOutputStream out = null;
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            out = new FileOutputStream(path);
            out.write(data);
            return true;
        } catch (IllegalArgumentException | IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
