// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the visitor's rating of a robot answer.
package com.qiyukf.unicorn.message.attach.system;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

public class RobotEvaluationMessage extends BaseAttachment {
    @AttachKey("msgidClient")
    private String uuid;
    @AttachKey("evaluation")
    private int evaluation;

    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setEvaluation(int evaluation) { this.evaluation = evaluation; }
}
