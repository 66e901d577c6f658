// Stand-in for the IM UI kit embedded in the customer-service chat SDK (Qiyu "Unicorn"): image loading (same loader under another name).
package com.qiyukf.nim.uikit;

import android.widget.ImageView;

public class a_2 {
    public static void a(String url, ImageView imageView, int width, int height) {
        ImageLoader.loadImage(url, imageView, width, height);
    }
}
