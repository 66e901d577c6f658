// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): options access (same accessor under another name).
package com.qiyukf.unicorn;

import com.qiyukf.unicorn.api.YSFOptions;

public class UnicornManager {
    public static YSFOptions getOptions() {
        return SdkContext.getOptions();
    }
}
