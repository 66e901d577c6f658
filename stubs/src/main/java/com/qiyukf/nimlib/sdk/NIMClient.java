// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): service lookup. There is no local
// message database here, so MsgService drops the updates it is given.
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public class NIMClient {
    private static final MsgService MSG_SERVICE = new MsgService() {
        public void updateIMMessageStatus(IMMessage message, boolean notify) {
        }

        public void updateMessage(IMMessage message, boolean notify) {
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == MsgService.class) {
            return (T) MSG_SERVICE;
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }
}
