// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): a question the visitor picked from a robot answer.
package com.qiyukf.unicorn.message.attach.system;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

public class RobotQuestionMessage extends BaseAttachment {
    @AttachKey("msgidClient")
    private String uuid;
    @AttachKey("questionId")
    private long questionId;
    @AttachKey("question")
    private String question;

    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setQuestionId(long questionId) { this.questionId = questionId; }
    public void setQuestion(String question) { this.question = question; }
}
