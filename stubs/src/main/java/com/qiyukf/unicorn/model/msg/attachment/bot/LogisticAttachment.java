// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): logistics card: label, title, transport steps, footer.
package com.qiyukf.unicorn.model.msg.attachment.bot;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

import java.util.List;

public class LogisticAttachment extends BaseAttachment {
    @AttachKey("label")
    private String label;
    @AttachKey("title")
    private Text title;
    @AttachKey("action")
    private Footer footer;
    @AttachKey("list")
    private List<TransportItem> transportItems;
    private boolean expanded;

    public String getLabel() { return label; }
    public Text getTitle() { return title; }
    public Footer getFooter() { return footer; }
    public List<TransportItem> getTransportItems() { return transportItems; }
    public boolean isExpanded() { return expanded; }
    public void expand() { expanded = true; }

    public static class Text {
        @AttachKey("label") private String text;
        public String getText() { return text; }
    }

    public static class Footer {
        @AttachKey("label") private String text;
        @AttachKey("target") private String target;
        public String getText() { return text; }
        public String getTarget() { return target; }
    }

    public static class TransportItem {
        @AttachKey("message") private String message;
        @AttachKey("time") private String time;
        public String getMessage() { return message; }
        public String getTime() { return time; }
    }
}
