// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): screen width (same helper under another name).
package com.qiyukf.basesdk.util.screen;

public class ScreenUtil {
    public static int getScreenWidth() {
        return com.qiyukf.basesdk.util.ui.ScreenUtil.screenWidth();
    }
}
