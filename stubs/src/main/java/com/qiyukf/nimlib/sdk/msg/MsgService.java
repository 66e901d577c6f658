// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): the local message store.
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface MsgService {
    void updateIMMessageStatus(IMMessage message, boolean notify);

    void updateMessage(IMMessage message, boolean notify);
}
