package com.velvovik.library.data;

import org.json.JSONObject;

/** One action offered by a message (its type, e.g. "view", and label). */
public class OptData {
    private String type = "";
    private String name = "";

    public static OptData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        OptData data = new OptData();
        data.type = json.optString("type");
        data.name = json.optString("name");
        return data;
    }

    public String getType() { return type; }
    public String getName() { return name; }
}
