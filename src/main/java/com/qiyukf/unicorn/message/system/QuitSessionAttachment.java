/*
 * Message marking that a session has ended, holding the session id and an optional text that
 * getContent shows when present.
 */
package com.qiyukf.unicorn.message.system;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;
import com.qiyukf.unicorn.message.attach.annotation.AttachType;

@AttachType(value = 26)
public class QuitSessionAttachment extends BaseAttachment {

    @AttachKey(value = "sessionid")
    private long sessionId;

    @AttachKey(value = "message")
    private String message;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getContent(Context context) {
        // A null or empty message falls back to the localized quit-session tip from resources,
        // wrapped in brackets.
        if (TextUtils.isEmpty(message)) {
            return "[" + context.getString(R.string.ysf_msg_quit_session_tips) + "]";
        }
        return message;
    }

}
