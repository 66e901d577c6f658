// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): what the host's evaluation listener
// receives. Only the title, session id and exchange are kept; the other settings are not read here.
package com.qiyukf.unicorn.api.evaluation.entry;

import java.util.List;

public class EvaluationOpenEntry {
    private String exchange;
    private long sessionId;
    private String title;

    public void setEvaluationEntryList(List<String> list) { }
    public void setExchange(String exchange) { this.exchange = exchange; }
    public void setLastRemark(String lastRemark) { }
    public void setLastSource(int lastSource) { }
    public void setSessionId(long sessionId) { this.sessionId = sessionId; }
    public void setTitle(String title) { this.title = title; }
    public void setType(int type) { }
    public void setResolvedEnabled(int resolvedEnabled) { }
    public void setResolvedRequired(int resolvedRequired) { }

    public String getExchange() { return exchange; }
    public long getSessionId() { return sessionId; }
    public String getTitle() { return title; }
}
