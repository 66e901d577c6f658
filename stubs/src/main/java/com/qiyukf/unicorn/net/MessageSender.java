// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): sends an attachment in a session. There is no chat
// server: a message to a session the SessionManager has open is accepted (200), any other fails
// (1000) and the SessionManager keeps what was accepted; the callback runs on the main thread.
package com.qiyukf.unicorn.net;

import android.util.Log;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.Unicorn;

public class MessageSender {
    public static InvocationFuture<Void> send(MsgAttachment attachment, String sessionId, boolean resend) {
        InvocationFuture<Void> future = new InvocationFuture<>();
        String json = attachment.toJson(true);
        boolean open = Unicorn.getSessionManager().accept(sessionId, json);
        Log.i("MessageSender", (open ? "sent to " : "no session ") + sessionId + ": " + json);
        future.complete(open ? 200 : 1000, null);
        return future;
    }
}
