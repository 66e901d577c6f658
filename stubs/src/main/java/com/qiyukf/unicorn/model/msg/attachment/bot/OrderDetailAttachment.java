// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): order detail card.
package com.qiyukf.unicorn.model.msg.attachment.bot;

import com.qiyukf.unicorn.message.attach.BaseAttachment;
import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

import java.util.List;

public class OrderDetailAttachment extends BaseAttachment {
    @AttachKey("label") private String label;
    @AttachKey("status") private String status;
    @AttachKey("userName") private String person;
    @AttachKey("address") private String address;
    @AttachKey("orderTitle") private String orderTitle;
    @AttachKey("url") private String detailUrl;
    @AttachKey("orderItems") private List<String> orderItems;

    public String getLabel() { return label; }
    public String getStatus() { return status; }
    public String getPerson() { return person; }
    public String getAddress() { return address; }
    public String getOrderTitle() { return orderTitle; }
    public String getDetailUrl() { return detailUrl; }
    public Iterable<String> getOrderItems() { return orderItems; }
}
