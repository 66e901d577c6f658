// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): service lookup; MsgService keeps each message's attachment JSON in memory, by uuid.
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final MsgService MSG_SERVICE = new MsgService() {
        private final Map<String, String> stored = new HashMap<>();

        public void updateIMMessageStatus(IMMessage message, boolean notify) {
            updateMessage(message, notify);
        }

        public synchronized void updateMessage(IMMessage message, boolean notify) {
            stored.put(message.getUuid(), message.getAttachment() == null
                    ? message.getContent() : message.getAttachment().toJson(false));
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
