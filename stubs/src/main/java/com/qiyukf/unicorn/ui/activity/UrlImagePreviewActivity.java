// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): full-screen preview of one image of a list.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.qiyukf.nim.uikit.ImageLoader;

import java.util.ArrayList;

public class UrlImagePreviewActivity extends Activity {
    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_INDEX = "index";

    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, UrlImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (urls != null && index >= 0 && index < urls.size()) {
            ImageLoader.loadImage(urls.get(index), image, 0, 0);
        }
        image.setOnClickListener(v -> finish());
        setContentView(image);
    }
}
