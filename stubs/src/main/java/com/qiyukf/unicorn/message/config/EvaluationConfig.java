// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): evaluation settings of a session.
package com.qiyukf.unicorn.message.config;

import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

import java.util.List;

public class EvaluationConfig {
    @AttachKey("timeout")
    private int timeoutMinutes;
    @AttachKey("list")
    private List<String> evaluationEntryList;
    @AttachKey("title")
    private String title;
    @AttachKey("type")
    private int type;
    @AttachKey("resolvedEnabled")
    private int resolvedEnabled;
    @AttachKey("resolvedRequired")
    private int resolvedRequired;

    public int getTimeoutMinutes() { return timeoutMinutes; }
    public List<String> getEvaluationEntryList() { return evaluationEntryList; }
    public String getTitle() { return title; }
    public int getType() { return type; }
    public int isResolvedEnabled() { return resolvedEnabled; }
    public int isResolvedRequired() { return resolvedRequired; }
}
