// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): per-session state (robot id, staff id, mode) that the chat
// server would push; here the host opens a session with startSession. Mode 0 = no open session,
// 1 = served by the robot, 2 = served by staff.
package com.qiyukf.unicorn;

import com.qiyukf.unicorn.model.EntrySelectRequest;
import com.qiyukf.unicorn.net.MessageSender;

import java.util.HashMap;
import java.util.Map;

public class SessionManager {
    private final Map<String, long[]> sessions = new HashMap<>();

    /** Replaces the server's session-start event. */
    public synchronized void startSession(String sessionId, long robotId, long staffId, int mode) {
        sessions.put(sessionId, new long[]{robotId, staffId, mode});
    }

    private synchronized long get(String sessionId, int index) {
        long[] s = sessions.get(sessionId);
        return s == null ? 0 : s[index];
    }

    public long getRobotId(String sessionId) {
        return get(sessionId, 0);
    }

    public long getStaffId(String sessionId) {
        return get(sessionId, 1);
    }

    public int getSessionMode(String sessionId) {
        return (int) get(sessionId, 2);
    }

    public void sendEntryRequest(EntrySelectRequest request) {
        MessageSender.send(request, request.getSessionId(), false);
    }
}
