// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): internal core: options and the session manager.
package com.qiyukf.unicorn;

import com.qiyukf.unicorn.api.YSFOptions;

public class Unicorn {
    private static final SessionManager SESSION_MANAGER = new SessionManager();

    public static YSFOptions getOptions() {
        return SdkContext.getOptions();
    }

    public static SessionManager getSessionManager() {
        return SESSION_MANAGER;
    }
}
