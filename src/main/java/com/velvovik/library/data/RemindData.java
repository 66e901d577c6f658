/*
 * Builds a reminder from one JSON object. create returns null for a null object, so callers must
 * check the result, while missing keys leave id and content empty and the dateline 0.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/** A reminder: id, text and when it is due. */
public class RemindData {
    private String id = "";
    private String content = "";
    private long dateline;

    public static RemindData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        RemindData data = new RemindData();
        data.id = json.optString("id");
        data.content = json.optString("content");
        data.dateline = json.optLong("dateline");
        return data;
    }

    public String getId() { return id; }
    public String getContent() { return content; }
    public long getDateline() { return dateline; }
}
