// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): button background in a theme colour.
package com.qiyukf.unicorn.theme;

import android.graphics.drawable.Drawable;

public class ThemeDrawableUtil {
    public static Drawable createBackground(String color) {
        return ThemeUtils.roundButton(color);
    }
}
