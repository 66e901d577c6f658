package com.ixnezo.shoushua.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Photo helpers for the upload requests: JPEG compression to a size budget, and loading a photo
 * file scaled down to a size the screens can show.
 */
public class HandBrushImageUtil {

    private static final int MAX_SIDE = 1024;

    /** JPEG bytes of the bitmap, quality lowered step by step until they fit in 200 KB. */
    public static byte[] compressImageToByteArray(Bitmap bitmap) {
        return compress(bitmap, 200 * 1024);
    }

    /** JPEG bytes of the bitmap, quality lowered step by step until they fit in 100 KB. */
    public static byte[] compressImageToByteArray1(Bitmap bitmap) {
        return compress(bitmap, 100 * 1024);
    }

    private static byte[] compress(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** The photo file at path, sampled down so that its longer side is at most 1024 pixels. */
    public static Bitmap getImageByteArray(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
