// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): short toast (same helper under another name).
package com.qiyukf.basesdk.util.ui;

public class ToastUtil {
    public static void showToast(int resId) {
        com.qiyukf.basesdk.util.view.ToastUtil.showToast(resId);
    }
}
