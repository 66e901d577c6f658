// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): invitation to evaluate a service session.
package com.qiyukf.unicorn.message.system;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;
import com.qiyukf.unicorn.message.config.EvaluationConfig;

public class EvaluationAttachment extends BaseAttachment {
    @AttachKey("sessionid")
    private long sessionId;
    @AttachKey("message")
    private String tips;
    @AttachKey("evaluationConfig")
    private EvaluationConfig evaluationConfig;
    @AttachKey("evaluated")
    private boolean evaluated;
    @AttachKey("evaluationTimes")
    private int evaluationTimes;
    @AttachKey("modifiable")
    private boolean modifiable;
    @AttachKey("locked")
    private boolean locked;
    @AttachKey("lastRemark")
    private String lastRemark;
    @AttachKey("lastSource")
    private int lastSource;

    public EvaluationConfig getEvaluationConfig() { return evaluationConfig; }
    public CharSequence getTips(Context context) {
        return TextUtils.isEmpty(tips) ? context.getString(R.string.ysf_evaluation_tips) : tips;
    }
    public boolean isEvaluated() { return evaluated; }
    public void markEvaluated() { evaluated = true; }
    public int getEvaluationTimes() { return evaluationTimes; }
    public boolean isModifiable() { return modifiable; }
    public boolean isLocked() { return locked; }
    public long getSessionId() { return sessionId; }
    public String getLastRemark() { return lastRemark; }
    public int getLastSource() { return lastSource; }
}
