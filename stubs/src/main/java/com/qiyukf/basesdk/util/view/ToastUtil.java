// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): short toasts on the context the host passed to Unicorn.init.
package com.qiyukf.basesdk.util.view;

import android.widget.Toast;

import com.qiyukf.unicorn.SdkContext;

public class ToastUtil {
    public static void showToast(int resId) {
        showToast(SdkContext.getContext().getString(resId));
    }

    public static void showToast(String text) {
        Toast.makeText(SdkContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
