// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): base of the bot templates; "id" names the template and
// defaults to the class's @TemplateTag.
package com.qiyukf.unicorn.template.msg.attach.bot.base;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;
import com.qiyukf.unicorn.message.attach.annotation.TemplateTag;

public abstract class TemplateBase extends BaseAttachment {
    @AttachKey("id")
    private String id;

    public String getId() {
        TemplateTag tag = getClass().getAnnotation(TemplateTag.class);
        return id != null || tag == null ? id : tag.value();
    }
}
