// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): request that sends the entry a visitor chose.
package com.qiyukf.unicorn.model;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

public class EntrySelectRequest extends BaseAttachment {
    private final String sessionId;
    @AttachKey("committed")
    private boolean committed;
    @AttachKey("label")
    private String label;
    @AttachKey("entryid")
    private long entryId;

    public EntrySelectRequest(String sessionId) { this.sessionId = sessionId; }

    public String getSessionId() { return sessionId; }
    public void setCommitted(boolean committed) { this.committed = committed; }
    public void setItem(EntryItem item) { this.label = item == null ? null : item.label; }
    public void setEntryId(long entryId) { this.entryId = entryId; }
}
