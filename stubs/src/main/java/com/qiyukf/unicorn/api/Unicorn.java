// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): public entry point. init keeps the
// host's context, app key and options; the visitor's user info is kept in memory for the session
// instead of being sent to the vendor's chat service.
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.unicorn.SdkContext;

public class Unicorn {
    private static YSFUserInfo userInfo;

    public static void init(Context context, String appKey, YSFOptions options) {
        SdkContext.init(context, appKey, options);
    }

    public static synchronized boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static synchronized void logout() {
        userInfo = null;
    }
}
