/*
 * Feeds a ViewPager with banner pages that seem endless. getCount reports Integer.MAX_VALUE
 * whenever there is at least one banner, and instantiateItem maps any page position back onto the
 * list with a modulo. Each page is inflated from main_banner_item and gets the banner's title
 * text. Its image is loaded through Universal Image Loader, and a tap hands the banner's list
 * index to the callback. Pages are added to the container when created and removed again in
 * destroyItem.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.shoushua.data.MainBannerData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * The home page banner. The pager wraps around: page n shows banner n % size; a tap reports that
 * banner's index through {@link Callback#click1(int)}.
 */
public class MainBannerAdapter extends PagerAdapter {

    public interface Callback {
        void click1(int position);
    }

    private final ArrayList<MainBannerData> banners;
    private final Callback callback;
    private final Context context;

    public MainBannerAdapter(ArrayList<MainBannerData> banners, Callback callback, Context context) {
        this.banners = banners;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, which also keeps instantiateItem from ever taking a
        // modulo by a size of zero.
        return banners.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Folds the pager position onto the list: with 3 banners, page 7 gives 7 % 3 = 1, the
        // second banner.
        final int index = position % banners.size();
        MainBannerData banner = banners.get(index);
        View page = LayoutInflater.from(context).inflate(R.layout.main_banner_item, container, false);
        ((TextView) page.findViewById(R.id.main_banner_title)).setText(banner.getAhpName());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.show_default_pic)
                .showImageOnFail(R.drawable.show_default_pic)
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().displayImage(banner.getAhpPath(), (ImageView) page.findViewById(R.id.main_banner_img), options);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.click1(index);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
