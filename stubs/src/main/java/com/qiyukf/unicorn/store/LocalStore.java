// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): a device id made once per process.
package com.qiyukf.unicorn.store;

import java.util.UUID;

public class LocalStore {
    private static final String DEVICE_ID = UUID.randomUUID().toString().replace("-", "");

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
