// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the visitor's pick among a bot's questions, with the copy
// the chat shows for it; each request gets its own id.
package com.qiyukf.unicorn.model.msg.attachment.request;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;
import com.qiyukf.unicorn.protocol.attach.bot.reply.MixReplyDisplayAttachment;

import java.util.concurrent.atomic.AtomicLong;

public class MixReplyRequestAttachment extends BaseAttachment {
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    @AttachKey("text") private String text;
    @AttachKey("id") private long id;
    @AttachKey("requestId") private long requestId = NEXT_ID.incrementAndGet();
    @AttachKey("display") private MixReplyDisplayAttachment displayAttachment;

    public void setText(String text) { this.text = text; }
    public void setId(long id) { this.id = id; }
    public long getRequestId() { return requestId; }
    public void setDisplayAttachment(MixReplyDisplayAttachment display) { this.displayAttachment = display; }
}
