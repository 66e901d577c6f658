// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): dp to pixels (same helper under another name).
package com.qiyukf.basesdk.util.ui;

public class ScreenUtils {
    public static int dpToPx(float dp) {
        return com.qiyukf.basesdk.util.ui.ScreenUtil.dip2px(dp);
    }
}
