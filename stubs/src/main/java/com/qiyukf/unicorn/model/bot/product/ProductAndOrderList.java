// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): the product and order lists of a bot answer.
package com.qiyukf.unicorn.model.bot.product;

import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

import java.util.List;

public class ProductAndOrderList {
    @AttachKey("groups")
    private List<ProductGroup> groups;

    public List<ProductGroup> getGroups() {
        return groups;
    }
}
