// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): bot answer offering questions to pick.
package com.qiyukf.unicorn.protocol.attach.bot.reply.template;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

import java.util.List;

public class MixReplyAttachment extends BaseAttachment {
    @AttachKey("label") private String label;
    @AttachKey("question_list") private List<Question> questions;

    public String getLabel() { return label; }
    public List<Question> getQuestions() { return questions; }

    public static class Question {
        @AttachKey("id") private long id;
        @AttachKey("text") private String text;
        @AttachKey("extraTitle") private String extraTitle;
        @AttachKey("extraContent") private String extraContent;

        public long getId() { return id; }
        public String getText() { return text; }
        public String getExtraTitle() { return extraTitle; }
        public String getExtraContent() { return extraContent; }
    }
}
