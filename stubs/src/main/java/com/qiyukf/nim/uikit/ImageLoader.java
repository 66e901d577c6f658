// Stand-in for the IM UI kit embedded in the customer-service chat SDK (Qiyu "Unicorn"): shows an image URL in an ImageView
// (local files, content and resource URIs; a network URL is only recorded as the description).
package com.qiyukf.nim.uikit;

import android.net.Uri;
import android.widget.ImageView;

public class ImageLoader {
    public static void loadImage(String url, ImageView imageView, int width, int height) {
        imageView.setContentDescription(url);
        if (url != null && !url.startsWith("http")) {
            imageView.setImageURI(Uri.parse(url));
        }
    }
}
