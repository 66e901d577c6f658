// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): the host's registration for message
// updates; a registered observer gets each message updated with notify on.
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface MsgServiceObserve {
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);
}
