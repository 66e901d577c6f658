// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): theme state; no theme is configured here, so the bundled
// resources are used.
package com.qiyukf.unicorn.theme;

import com.qiyukf.unicorn.config.ThemeConfig;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private ThemeConfig themeConfig;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isThemeEnabled() {
        return themeConfig != null;
    }

    public boolean isThemeCustomized() {
        return themeConfig != null;
    }

    public boolean isCustomThemeEnabled() {
        return themeConfig != null;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public ThemeConfig getTheme() {
        return themeConfig;
    }
}
