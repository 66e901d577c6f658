// Stand-in for the IM UI kit embedded in the customer-service chat SDK (Qiyu "Unicorn"): image loading (same loader under another name).
package com.qiyukf.nim.uikit;

import android.widget.ImageView;

public class UIKitImageLoader {
    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.loadImage(url, imageView, 0, 0);
    }
}
