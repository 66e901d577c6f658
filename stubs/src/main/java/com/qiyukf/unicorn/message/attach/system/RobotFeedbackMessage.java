// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the visitor's feedback text on a robot answer.
package com.qiyukf.unicorn.message.attach.system;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

public class RobotFeedbackMessage extends BaseAttachment {
    @AttachKey("msgidClient")
    private String uuid;
    @AttachKey("evaluationContent")
    private String feedback;

    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setFeedback(String feedback) { this.feedback = feedback; }
}
