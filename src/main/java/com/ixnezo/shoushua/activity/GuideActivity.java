/*
 * Runs a swipeable pager over the fixed guide images, plus a start button that leaves the guide.
 * Each page is an ImageView built when the pager asks for it and removed when the pager drops it,
 * so only the pages near the current one exist at a time.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.util.Util;
import com.xiumin.shoushua.R;

/**
 * First-run guide: a few pages to swipe through, then BootActivity again, which now routes to the
 * stored account's login or to the login screen.
 */
public class GuideActivity extends BaseActionBarActivity {

    /**
     * Page order follows this array, and the page count is its length.
     */
    private static final int[] PAGES = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(GuideActivity.this);
                // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        findViewById(R.id.guide_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startActivity(GuideActivity.this, BootActivity.class);
                // Finished so that Back from the next screen does not return to the guide.
                finish();
            }
        });
    }
}
