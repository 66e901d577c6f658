// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): a labelled list of products (one tab).
package com.qiyukf.unicorn.model.bot.product;

import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

import java.util.ArrayList;
import java.util.List;

public class ProductGroup {
    @AttachKey("label")
    private String label;
    @AttachKey("list")
    private List<ProductItem> products = new ArrayList<>();

    public String getLabel() { return label; }
    public List<ProductItem> getProducts() { return products; }
}
