/*
 * Supplies poster thumbnails to a list or grid, one ImageView per image address, created in code
 * and loaded through Universal Image Loader.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * Thumbnails of the share posters (their image addresses).
 */
public class RecommShareAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList imgInfo;

    public RecommShareAdapter(Context context, ArrayList imgInfo) {
        this.context = context;
        this.imgInfo = imgInfo;
    }

    @Override
    public int getCount() {
        return imgInfo == null ? 0 : imgInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return imgInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only ImageViews are ever returned from here, so a recycled view can be cast straight
        // back.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // Converts 200 dp to pixels: at density 2.0 the thumbnail is 400 px tall.
            int height = (int) (200 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Resets to the placeholder first, so a reused view does not show its previous poster
        // while the new one loads.
        image.setImageResource(R.drawable.show_default_pic);
        ImageLoader.getInstance().displayImage(String.valueOf(imgInfo.get(position)), image);
        return image;
    }
}
