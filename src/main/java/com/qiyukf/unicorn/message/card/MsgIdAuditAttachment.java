/*
 * Carries the audit outcome for a message identified by a session id and a client message id.
 * afterParse derives the bare message id from the client id. isValid then requires both a positive
 * session id and a non-empty derived id.
 */
package com.qiyukf.unicorn.message.card;

import android.text.TextUtils;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;
import com.qiyukf.unicorn.message.attach.annotation.AttachType;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachType(value = 42)
public class MsgIdAuditAttachment extends BaseAttachment {

    @AttachKey(value = "sessionId")
    private long sessionId;

    @AttachKey(value = "msgIdClient")
    private String msgIdClient;

    @AttachKey(value = "trashWords")
    private transient JSONArray trashWords;

    @AttachKey(value = "auditResult")
    private int auditResult;

    private String msgId;

    public final boolean isValid() {
        return sessionId > 0L && !TextUtils.isEmpty(msgId);
    }

    @Override
    protected void afterParse(JSONObject jsonObject) {
        // the message id is the part of msgIdClient after '#'
        try {
            // For example, "abc#123" gives "123". Without a '#', indexOf returns -1 and the +1
            // makes it 0, so the whole string is kept. A null msgIdClient throws, and the
            // exception is caught below.
            this.msgId = msgIdClient.substring(msgIdClient.indexOf('#') + 1);
        } catch (Exception e) {
            // msgId stays unset when msgIdClient is missing
        }
    }

    public final String getMsgId() {
        return msgId;
    }

    public final JSONArray getTrashWords() {
        return trashWords;
    }

    public final int getAuditResult() {
        return auditResult;
    }
}
