// Stand-in for the IM core embedded in the customer-service chat SDK (Qiyu "Unicorn"): a message attachment.
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
