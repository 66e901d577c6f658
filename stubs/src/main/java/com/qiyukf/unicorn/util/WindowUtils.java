// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): view visibility and window dimming.
package com.qiyukf.unicorn.util;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setBackgroundAlpha(Window window, float alpha) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
