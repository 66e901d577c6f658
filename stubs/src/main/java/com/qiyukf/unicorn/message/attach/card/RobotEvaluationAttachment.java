// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): robot answer that can be rated useful (2) or useless (3),
// with optional feedback text.
package com.qiyukf.unicorn.message.attach.card;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;
import com.qiyukf.unicorn.model.RobotEntry;

import java.util.List;

public class RobotEvaluationAttachment extends BaseAttachment {
    @AttachKey("robotId")
    private long robotId;
    @AttachKey("evaluation")
    private int evaluation;
    @AttachKey("evaluationContent")
    private String content;
    @AttachKey("evaluationGuide")
    private String hint;
    @AttachKey("inputAllowed")
    private boolean inputAllowed;
    @AttachKey("summary")
    private String summary;
    @AttachKey("text")
    private String text;
    @AttachKey("entries")
    private List<RobotEntry> entries;
    @AttachKey("solved")
    private boolean solved;
    @AttachKey("style")
    private int style;

    public long getRobotId() { return robotId; }
    public int getEvaluation() { return evaluation; }
    public void setEvaluation(int evaluation) { this.evaluation = evaluation; }
    public String getContent() { return content; }
    public void setFeedback(String feedback) { this.content = feedback; }
    public String getHint(Context context) {
        return TextUtils.isEmpty(hint) ? context.getString(R.string.ysf_robot_evaluate_hint) : hint;
    }
    public boolean isInputAllowed() { return inputAllowed; }
    public String getSummary() { return summary; }
    public String getText() { return text; }
    public List<RobotEntry> getEntries() { return entries; }
    public boolean isSolved() { return solved; }
    public int getStyle() { return style; }
}
