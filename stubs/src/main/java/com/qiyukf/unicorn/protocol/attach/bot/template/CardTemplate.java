// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): card body: content cells and an optional action
// (type "url", "popup", or any other type sent back as a bot action).
package com.qiyukf.unicorn.protocol.attach.bot.template;

import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

import java.util.List;

public class CardTemplate {
    @AttachKey("list") private List<CardContentItem> contents;
    @AttachKey("action") private Action action;

    public List<CardContentItem> getContents() { return contents; }
    public Action getAction() { return action; }

    /** "type" image or text. */
    public static class CardContentItem {
        @AttachKey("type") private String type;
        @AttachKey("value") private String value;

        public String getType() { return type; }
        public String getValue() { return value; }
    }

    public static class Action {
        @AttachKey("label") private String title;
        @AttachKey("type") private String type;
        @AttachKey("target") private String target;

        public String getTitle() { return title; }
        public String getType() { return type; }
        public String getTarget() { return target; }
    }
}
