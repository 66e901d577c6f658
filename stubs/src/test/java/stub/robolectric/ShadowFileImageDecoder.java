/*
 * Host fix for Robolectric, which is the app's Android here: its shadow of ImageDecoder (legacy
 * graphics) gives no body to the native method that Android 12 and later use to decode a file,
 * nCreate(FileDescriptor, long, boolean, Source), so ImageDecoder.createSource(File), which
 * MediaStore.Images.Media.insertImage(ContentResolver, String, ...) uses, gets a null decoder.
 * This reads that file descriptor as a stream, the way the shadow already decodes streams.
 * Registered in src/test/resources/robolectric.properties.
 */
package stub.robolectric;

import android.graphics.ImageDecoder;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

@Implements(value = ImageDecoder.class, minSdk = Build.VERSION_CODES.S, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    @Implementation(minSdk = Build.VERSION_CODES.S)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[0], src);
    }
}
