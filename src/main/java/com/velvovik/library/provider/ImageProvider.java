/*
 * Supplies the external images content Uri that AbstractProvider.getList queries, so getList lists
 * image items by folder and date added.
 */
package com.velvovik.library.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/** The image files of the device's MediaStore. */
public class ImageProvider extends AbstractProvider {
    public ImageProvider(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
}
