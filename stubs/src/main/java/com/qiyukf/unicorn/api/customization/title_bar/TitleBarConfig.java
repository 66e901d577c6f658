// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the host's title bar icons and colour (0 = not set).
package com.qiyukf.unicorn.api.customization.title_bar;

public class TitleBarConfig {
    public int titleBarRightHumanBtnBack;
    public int titleBarRightEvaluatorBtnBack;
    public int titleBarRightQuitBtnBack;
    public int titleBarRightTextColor;
}
