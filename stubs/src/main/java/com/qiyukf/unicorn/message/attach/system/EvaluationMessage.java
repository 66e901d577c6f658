// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the visitor's evaluation of a service session.
package com.qiyukf.unicorn.message.attach.system;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

public class EvaluationMessage extends BaseAttachment {
    @AttachKey("sessionid")
    private long sessionId;
    @AttachKey("evaluation")
    private String evaluation;

    public void setSessionId(long sessionId) { this.sessionId = sessionId; }
    public void setEvaluation(String evaluation) { this.evaluation = evaluation; }
}
