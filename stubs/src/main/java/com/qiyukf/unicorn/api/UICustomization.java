// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the host's UI settings (0 = not set).
package com.qiyukf.unicorn.api;

public class UICustomization {
    /** 1 = light title bar. */
    public int titleBarStyle;
    public int robotBtnTextColor;
    public int robotBtnBack;
    public int msgItemBackgroundLeft;
    public int msgItemBackgroundRight;
}
