/*
 * Checks with Robolectric that ZYInject.inject applies the layout given by SetContentView and
 * fills FindView fields with the views whose ids carry the field names. It uses the pay SDK's web
 * activity layout.
 */
package cn.zy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.imageloader.core.assist.ViewScaleType;
import cn.zy.inject.ZYInject;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric supplies the Android framework on the JVM, with a plain Application so no app
 * start-up code runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZYInjectTest {

    @SetContentView(selrelia.android.paysdk.R.layout.selrelia_web_activity)
    public static class WebPage extends Activity {
        @FindView
        TextView tv_title;
        @FindView
        ImageView backView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ZYInject.inject(this);
        }
    }

    @Test
    public void injectSetsTheLayoutAndFillsViewsNamedLikeTheirIds() {
        // setup drives create, start and resume, so inject has already run when the fields are
        // read.
        WebPage page = Robolectric.buildActivity(WebPage.class).setup().get();
        assertNotNull(page.tv_title);
        // Confirms the field was bound to the view with the id named like it, not just to any
        // view.
        assertEquals(selrelia.android.paysdk.R.id.backView, page.backView.getId());
        // The expected FIT_INSIDE depends on the scale type that layout sets on backView.
        assertEquals(ViewScaleType.FIT_INSIDE, ViewScaleType.fromImageView(page.backView));
    }
}
