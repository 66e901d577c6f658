// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): how the visitor's picked question is shown.
package com.qiyukf.unicorn.protocol.attach.bot.reply;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

public class MixReplyDisplayAttachment extends BaseAttachment {
    @AttachKey("text") private String text;
    @AttachKey("id") private long id;
    @AttachKey("requestId") private long requestId;
    @AttachKey("extraTitle") private String extraTitle;
    @AttachKey("extraContent") private String extraContent;

    public void setText(String text) { this.text = text; }
    public void setId(long id) { this.id = id; }
    public void setRequestId(long requestId) { this.requestId = requestId; }
    public void setExtraTitle(String extraTitle) { this.extraTitle = extraTitle; }
    public void setExtraContent(String extraContent) { this.extraContent = extraContent; }
}
