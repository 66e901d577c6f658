// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): base of the attachments. Fields marked @AttachKey are
// read from and written to the message JSON by AttachParser; an @AttachType id goes out as "cmd".
package com.qiyukf.unicorn.message.attach;

import android.content.Context;

import com.qiyukf.basesdk.util.JsonUtils;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachType;

import org.json.JSONObject;

public abstract class BaseAttachment implements MsgAttachment {

    /** Text shown for the message in lists and notifications. */
    public String getContent(Context context) {
        return null;
    }

    /** Runs after the @AttachKey fields are filled from json. */
    protected void afterParse(JSONObject json) {
    }

    protected JSONObject toJsonObject(boolean isOutgoing) {
        JSONObject json = AttachParser.write(this);
        AttachType type = getClass().getAnnotation(AttachType.class);
        if (type != null) {
            JsonUtils.put(json, "cmd", type.value());
        }
        return json;
    }

    @Override
    public String toJson(boolean isOutgoing) {
        return toJsonObject(isOutgoing).toString();
    }

    final void parse(JSONObject json) {
        AttachParser.fill(this, json);
        afterParse(json);
    }
}
