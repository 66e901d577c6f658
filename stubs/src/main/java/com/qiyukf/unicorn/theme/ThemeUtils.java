// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): theme colour parsing and drawables.
package com.qiyukf.unicorn.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.qiyukf.basesdk.util.ui.ScreenUtil;

public class ThemeUtils {
    public static int resolveColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static Drawable resolveDrawable(Context context, String color) {
        Drawable d = new ColorDrawable(resolveColor(color, Color.GRAY));
        int size = ScreenUtil.dip2px(12);
        d.setBounds(0, 0, size, size);
        return d;
    }

    static Drawable roundButton(String color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(resolveColor(color, Color.GRAY));
        d.setCornerRadius(ScreenUtil.dip2px(4));
        return d;
    }
}
