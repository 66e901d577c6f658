// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the start time of each service session, by session id
// (the chat server reports it; the host records it with saveSessionTime).
package com.qiyukf.unicorn.storage;

import java.util.HashMap;
import java.util.Map;

public class SessionPreferences {
    private static final Map<String, Long> TIMES = new HashMap<>();

    public static synchronized void saveSessionTime(String sessionId, long time) {
        TIMES.put(sessionId, time);
    }

    public static synchronized long getSessionTime(String sessionId) {
        Long time = TIMES.get(sessionId);
        return time == null ? 0 : time;
    }
}
