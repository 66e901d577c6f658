package com.selrelia.android.realmefaceauthsdk.utils;

import android.graphics.Bitmap;

/**
 * Shrinks card photos before upload.
 */
public class BitmapUtil {

    /**
     * Scales the bitmap down to fit width x height (keeping its aspect ratio; never up), then
     * returns it as Base64 JPEG of at most maxBytes.
     */
    public static String bitmapToSR(Bitmap bitmap, int width, int height, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true)
                : bitmap;
        return FileTools.compressBitmap(scaled, maxBytes);
    }
}
