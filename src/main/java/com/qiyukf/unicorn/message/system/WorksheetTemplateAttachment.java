/*
 * Template message holding a list of worksheet form fields, each with a key, a label and a value.
 * toFormJson packs the template id and the current fields into a fresh JSON object. For that
 * reason the list must already be supplied, by setForms or by parsing, and any setValue calls must
 * come before it is read.
 */
package com.qiyukf.unicorn.message.system;

import com.qiyukf.basesdk.util.JsonUtils;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;
import com.qiyukf.unicorn.message.attach.annotation.TemplateTag;
import com.qiyukf.unicorn.template.msg.attach.bot.base.TemplateBase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@TemplateTag(value = "ysf_template_auto_worksheet")
public class WorksheetTemplateAttachment extends TemplateBase {

    @AttachKey(value = "forms")
    private List<WorksheetForm> forms;

    public final void setForms(List<WorksheetForm> forms) {
        this.forms = forms;
    }

    public final JSONObject toFormJson() {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "id", getId());

        JSONArray formArray = new JSONArray();
        // forms must be non-null here. An empty list yields an empty "forms" array, and the list
        // order is kept.
        for (WorksheetForm form : forms) {
            JSONObject formObject = new JSONObject();
            JsonUtils.put(formObject, "label", form.getLabel());
            JsonUtils.put(formObject, "key", form.getKey());
            // The value is stored as-is, whatever Object type the form holds.
            JsonUtils.put(formObject, "value", form.getValue());
            JsonUtils.add(formArray, formObject);
        }
        JsonUtils.put(jsonObject, "forms", formArray);
        return jsonObject;
    }

    public static class WorksheetForm {

        @AttachKey(value = "key")
        private String key;

        @AttachKey(value = "label")
        private String label;

        /**
         * Declared as Object so a field can hold an answer of any type, not only text.
         */
        @AttachKey(value = "value")
        private Object value;

        public final String getKey() {
            return key;
        }

        public final void setValue(Object value) {
            this.value = value;
        }

        public final void setKey(String key) {
            this.key = key;
        }

        public final String getLabel() {
            return label;
        }

        public final void setLabel(String label) {
            this.label = label;
        }

        public final Object getValue() {
            return value;
        }
    }

}
