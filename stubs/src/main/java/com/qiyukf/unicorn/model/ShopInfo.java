// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): shop of an entry card, from its JSON ("name", "logo").
package com.qiyukf.unicorn.model;

import com.qiyukf.basesdk.util.JsonUtils;

import org.json.JSONObject;

public class ShopInfo {
    private String name;
    private String logo;

    public void parse(String json) {
        JSONObject object = JsonUtils.parse(json);
        name = JsonUtils.getString(object, "name");
        logo = JsonUtils.getString(object, "logo");
    }
}
