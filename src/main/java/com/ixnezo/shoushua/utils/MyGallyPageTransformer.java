package com.ixnezo.shoushua.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Gallery look for a ViewPager: the centred page at full size, its neighbours scaled down.
 */
public class MyGallyPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
