// Stand-in for the IM UI kit embedded in the customer-service chat SDK (Qiyu "Unicorn"): what the message list gives its holders: the
// chat screen's listeners, its message list and its sender. The host implements it.
package com.qiyukf.nim.uikit.session.viewholder;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface MsgAdapter {
    EventListener getEventListener();

    QueueListener getQueueListener();

    MessageService getMessageService();

    MessageProxy getMessageProxy();

    interface EventListener {
        void onRetry();

        void onPopupShow();
    }

    interface QueueListener {
        void cancelQueue();
    }

    interface MessageService {
        void refresh();

        void addMessage(IMMessage message);
    }

    interface MessageProxy {
        void sendMessage(IMMessage message);
    }
}
