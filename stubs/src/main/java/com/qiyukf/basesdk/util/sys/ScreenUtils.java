// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): screen height (same helper under another name).
package com.qiyukf.basesdk.util.sys;

public class ScreenUtils {
    public static int getScreenHeight() {
        return com.qiyukf.basesdk.util.ui.ScreenUtil.screenHeight();
    }
}
