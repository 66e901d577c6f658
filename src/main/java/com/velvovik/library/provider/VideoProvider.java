/*
 * Supplies the external video content Uri that AbstractProvider.getList queries, so getList lists
 * video items by folder and date added.
 */
package com.velvovik.library.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/** The video files of the device's MediaStore. */
public class VideoProvider extends AbstractProvider {
    public VideoProvider(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }
}
