// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): queue notice; cancelled once the visitor leaves the queue.
package com.qiyukf.unicorn.message.card;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

public class QueueAttachment extends BaseAttachment {
    @AttachKey("message")
    private String content;
    @AttachKey("cancelled")
    private boolean cancelled;

    public String getContent() { return content; }
    public boolean isCancelled() { return cancelled; }
    public void markCancelled() { cancelled = true; }
}
