// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): bot answer mixing images, buttons and (rich) text.
package com.qiyukf.unicorn.model.msg.attachment.bot;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

import java.util.List;

public class MixAttachment extends BaseAttachment {
    @AttachKey("msgId")
    private long messageId;
    @AttachKey("list")
    private List<Item> items;

    public List<Item> getItems() { return items; }
    public long getMessageId() { return messageId; }

    /** "type": image, quick_evaluation, category, button, richtext or text. */
    public static class Item {
        @AttachKey("type") private String type;
        @AttachKey("image") private String imageUrl;
        @AttachKey("label") private String text;
        @AttachKey("target") private String target;
        @AttachKey("params") private String params;

        public boolean isImage() { return "image".equals(type); }
        public boolean isQuickEvaluation() { return "quick_evaluation".equals(type); }
        public boolean isCategory() { return "category".equals(type); }
        public boolean isButton() { return "button".equals(type); }
        public boolean isRichText() { return "richtext".equals(type); }
        public String getImageUrl() { return imageUrl; }
        public String getText() { return text; }
        public String getTarget() { return target; }
        public String getParams() { return params; }
    }
}
