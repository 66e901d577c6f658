// Stand-in for the IM UI kit embedded in the customer-service chat SDK (Qiyu "Unicorn"): shows an image URL in an ImageView
// through the host app's image loader (Universal Image Loader, initialised by the app); a plain file path is
// taken as a file URI.
package com.qiyukf.nim.uikit;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ImageLoader {
    public static void loadImage(String url, ImageView imageView, int width, int height) {
        if (url != null && url.startsWith("/")) {
            url = ImageDownloader.Scheme.FILE.wrap(url);
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }
}
