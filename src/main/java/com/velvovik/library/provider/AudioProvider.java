/*
 * Supplies the external audio content Uri that AbstractProvider.getList queries, so getList lists
 * audio items by folder and date added.
 */
package com.velvovik.library.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/** The audio files of the device's MediaStore. */
public class AudioProvider extends AbstractProvider {
    public AudioProvider(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }
}
