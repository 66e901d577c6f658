// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): per-session state (robot id, staff id, mode) that the chat
// server would push; here the host opens a session with startSession. Mode 0 = no open session,
// 1 = served by the robot, 2 = served by staff. It also keeps what the server accepted in each session since it started.
package com.qiyukf.unicorn;

import com.qiyukf.unicorn.model.EntrySelectRequest;
import com.qiyukf.unicorn.net.MessageSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionManager {
    private final Map<String, long[]> sessions = new HashMap<>();
    private final Map<String, List<String>> accepted = new HashMap<>();

    /** Replaces the server's session-start event. */
    public synchronized void startSession(String sessionId, long robotId, long staffId, int mode) {
        sessions.put(sessionId, new long[]{robotId, staffId, mode});
        accepted.put(sessionId, new ArrayList<String>());
    }

    /** The server's side of a send: a message to an open session is accepted and kept. */
    public synchronized boolean accept(String sessionId, String json) {
        if (getSessionMode(sessionId) == 0) {
            return false;
        }
        accepted.get(sessionId).add(json);
        return true;
    }

    /** The messages accepted in the session, oldest first. */
    public synchronized List<String> getAccepted(String sessionId) {
        List<String> list = accepted.get(sessionId);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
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
