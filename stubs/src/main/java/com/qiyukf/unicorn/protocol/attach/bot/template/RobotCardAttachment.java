// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): robot card with a detail view in groups of rows.
package com.qiyukf.unicorn.protocol.attach.bot.template;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

import java.util.List;

public class RobotCardAttachment extends BaseAttachment {
    @AttachKey("card") private CardTemplate card;
    @AttachKey("detail") private CardDetail detail;

    public CardTemplate getCard() { return card; }
    public CardDetail getDetail() { return detail; }

    public static class CardDetail {
        @AttachKey("title") private String title;
        @AttachKey("list") private List<List<CardDetailGroupItem>> groups;

        public String getTitle() { return title; }
        public List<List<CardDetailGroupItem>> getGroups() { return groups; }

        public static class CardDetailGroupItem {
            @AttachKey("list") private CardTemplate.CardContentItem[] contents;

            public CardTemplate.CardContentItem[] getContents() { return contents; }
        }
    }
}
