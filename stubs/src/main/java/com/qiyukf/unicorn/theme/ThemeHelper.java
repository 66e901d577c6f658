// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): applies the theme colour to a button when a theme is on.
package com.qiyukf.unicorn.theme;

import android.widget.TextView;

public class ThemeHelper {
    private static final ThemeHelper INSTANCE = new ThemeHelper();

    public static ThemeHelper getInstance() {
        return INSTANCE;
    }

    public void applyButtonStyle(TextView view) {
        if (ThemeManager.getInstance().isThemeEnabled()) {
            view.setBackgroundDrawable(ThemeUtils.roundButton(ThemeManager.getInstance().getThemeConfig().getThemeColor()));
        }
    }
}
