// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): theme colours ("#RRGGBB").
package com.qiyukf.unicorn.config;

public class ThemeConfig {
    private String themeColor;
    private String primaryColor;
    private String textColor;

    public String getThemeColor() { return themeColor; }
    public String getPrimaryColor() { return primaryColor; }
    public String getTextColor() { return textColor; }
}
