// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): one product or shop row ("type" "0" product, "1" shop).
package com.qiyukf.unicorn.model.bot.product;

import com.qiyukf.unicorn.message.attach.annotation.AttachKey;

public class ProductItem {
    @AttachKey("type") private String type;
    @AttachKey("action") private String actionType;
    @AttachKey("url") private String url;
    @AttachKey("image") private String imageUrl;
    @AttachKey("title") private String title;
    @AttachKey("price") private String price;
    @AttachKey("sku") private String sku;
    @AttachKey("status") private String status;
    @AttachKey("info") private String info;

    public String getType() { return type; }
    public String getActionType() { return actionType; }
    public String getUrl() { return url; }
    public String getImageUrl() { return imageUrl; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public String getSku() { return sku; }
    public String getStatus() { return status; }
    public String getInfo() { return info; }
}
