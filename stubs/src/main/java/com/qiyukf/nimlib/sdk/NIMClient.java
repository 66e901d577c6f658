// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): service lookup. There is no local
// message database here (the attachments live in the messages the host holds), so an update only tells the
// host's registered observers, and only with notify on, at once on the caller's thread.
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NIMClient {
    private static final List<Observer<IMMessage>> OBSERVERS = new CopyOnWriteArrayList<>();

    private static final MsgService MSG_SERVICE = new MsgService() {
        public void updateIMMessageStatus(IMMessage message, boolean notify) {
            if (notify) {
                for (Observer<IMMessage> observer : OBSERVERS) {
                    observer.onEvent(message);
                }
            }
        }

        public void updateMessage(IMMessage message, boolean notify) {
            updateIMMessageStatus(message, notify);
        }
    };

    private static final MsgServiceObserve MSG_SERVICE_OBSERVE = new MsgServiceObserve() {
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            if (register) {
                OBSERVERS.add(observer);
            } else {
                OBSERVERS.remove(observer);
            }
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == MsgService.class) {
            return (T) MSG_SERVICE;
        }
        if (clazz == MsgServiceObserve.class) {
            return (T) MSG_SERVICE_OBSERVE;
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }
}
