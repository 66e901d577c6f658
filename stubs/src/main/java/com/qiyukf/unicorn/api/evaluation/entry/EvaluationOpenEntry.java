// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): what the host's evaluation listener receives.
package com.qiyukf.unicorn.api.evaluation.entry;

import java.util.List;

public class EvaluationOpenEntry {
    private List<String> evaluationEntryList;
    private String exchange;
    private String lastRemark;
    private int lastSource;
    private long sessionId;
    private String title;
    private int type;
    private int resolvedEnabled;
    private int resolvedRequired;

    public void setEvaluationEntryList(List<String> list) { this.evaluationEntryList = list; }
    public void setExchange(String exchange) { this.exchange = exchange; }
    public void setLastRemark(String lastRemark) { this.lastRemark = lastRemark; }
    public void setLastSource(int lastSource) { this.lastSource = lastSource; }
    public void setSessionId(long sessionId) { this.sessionId = sessionId; }
    public void setTitle(String title) { this.title = title; }
    public void setType(int type) { this.type = type; }
    public void setResolvedEnabled(int resolvedEnabled) { this.resolvedEnabled = resolvedEnabled; }
    public void setResolvedRequired(int resolvedRequired) { this.resolvedRequired = resolvedRequired; }

    public List<String> getEvaluationEntryList() { return evaluationEntryList; }
    public String getExchange() { return exchange; }
    public String getLastRemark() { return lastRemark; }
    public int getLastSource() { return lastSource; }
    public long getSessionId() { return sessionId; }
    public String getTitle() { return title; }
    public int getType() { return type; }
    public int getResolvedEnabled() { return resolvedEnabled; }
    public int getResolvedRequired() { return resolvedRequired; }
}
