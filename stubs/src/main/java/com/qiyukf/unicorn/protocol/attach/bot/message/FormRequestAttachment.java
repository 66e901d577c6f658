// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): a form the visitor submitted.
package com.qiyukf.unicorn.protocol.attach.bot.message;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;
import com.qiyukf.unicorn.protocol.attach.bot.template.FormRequestTemplate;

import java.util.List;

public class FormRequestAttachment extends BaseAttachment {
    @AttachKey("form")
    private List<FormRequestTemplate.FormRequestItem> items;

    public List<FormRequestTemplate.FormRequestItem> getItems() { return items; }
}
