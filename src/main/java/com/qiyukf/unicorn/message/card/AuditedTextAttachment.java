/*
 * Holds a text message body together with its audit fields (audit result and trash words) and
 * produces its display text. Calling markEncrypted switches getContent from returning the stored
 * content unchanged to parsing it as JSON and reading a nested "content" field.
 */
package com.qiyukf.unicorn.message.card;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.basesdk.util.JsonUtils;
import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;
import com.qiyukf.unicorn.message.attach.annotation.AttachType;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachType(value = 43)
public class AuditedTextAttachment extends BaseAttachment {

    @AttachKey(value = "content")
    private String content;

    @AttachKey(value = "type")
    private int type;

    @AttachKey(value = "auditResult")
    private int auditResult;

    @AttachKey(value = "trashWords")
    private transient JSONArray trashWords;

    /**
     * Sets type to 1, the only type value that getContent handles differently.
     */
    public final void markEncrypted() {
        this.type = 1;
    }

    public final void setAuditResult(int auditResult) {
        this.auditResult = auditResult;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setTrashWords(JSONArray trashWords) {
        this.trashWords = trashWords;
    }

    @Override
    public String getContent(Context context) {
        if (this.type == 1) {
            // type 1: content is a JSON object whose "content" field is shown
            JSONObject attach = JsonUtils.parse(this.content);
            String text = JsonUtils.getString(attach, "content");
            // A missing or empty nested field becomes the empty string before formatting, and line
            // breaks are turned into spaces so the result fits on one line.
            return com.qiyukf.unicorn.util.TextFormatUtils.format(TextUtils.isEmpty(text) ? "" : text).replace("\n", " ");
        }
        return this.content;
    }
}
