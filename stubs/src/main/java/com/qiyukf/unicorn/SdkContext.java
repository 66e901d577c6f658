// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): what the host passed to Unicorn.init.
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.YSFOptions;

public class SdkContext {
    private static Context context;
    private static String appKey;
    private static YSFOptions options;

    public static void init(Context ctx, String key, YSFOptions opts) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appKey = key;
        options = opts;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static YSFOptions getOptions() {
        return options;
    }
}
