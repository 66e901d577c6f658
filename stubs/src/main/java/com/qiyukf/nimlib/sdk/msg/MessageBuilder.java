// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): builds text and custom (attachment) messages.
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;

import java.util.UUID;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return new Message(sessionId, type, text, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, MsgAttachment attachment) {
        return new Message(sessionId, type, null, attachment);
    }

    private static final class Message implements IMMessage {
        private final String uuid = UUID.randomUUID().toString();
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final String content;
        private final MsgAttachment attachment;
        private MsgStatusEnum status = MsgStatusEnum.sending;
        private MsgDirectionEnum direct = MsgDirectionEnum.Out;

        Message(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.content = content;
            this.attachment = attachment;
        }

        public MsgAttachment getAttachment() { return attachment; }
        public String getContent() { return content; }
        public String getSessionId() { return sessionId; }
        public SessionTypeEnum getSessionType() { return sessionType; }
        public String getUuid() { return uuid; }
        public MsgStatusEnum getStatus() { return status; }
        public void setStatus(MsgStatusEnum status) { this.status = status; }
        public MsgDirectionEnum getDirect() { return direct; }
        public void setDirect(MsgDirectionEnum direct) { this.direct = direct; }
    }
}
