// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): form template; an item is text or an image file
// (file: {"name", "size", "url"}).
package com.qiyukf.unicorn.protocol.attach.bot.template;

import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

import org.json.JSONObject;

public class FormRequestTemplate {
    public static class FormRequestItem {
        @AttachKey("type") private String type;
        @AttachKey("label") private String label;
        @AttachKey("value") private String value;
        @AttachKey("file") private JSONObject file;

        public boolean isImage() { return "image".equals(type); }
        public String getLabel() { return label; }
        public String getValue() { return value; }
        public JSONObject getFileJson() { return file; }
    }
}
