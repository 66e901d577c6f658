// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): one chat message.
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;

public interface IMMessage {
    MsgAttachment getAttachment();

    String getContent();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getUuid();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    MsgDirectionEnum getDirect();

    void setDirect(MsgDirectionEnum direct);
}
