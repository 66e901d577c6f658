/*
 * Parses one system message object into a type code, a text, a timestamp and an organisation id
 * taken from the nested property.params object.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class NeedRefreshData {
    private static final String KEY_TYPE="type";
    private static final String KEY_TEXT="text";
    private static final String KEY_PARAMS="params";
    private static final String KEY_ORG_ID="org_id";
    private static final String KEY_PROPERTY="property";
    private static final String KEY_DATELINE="dateline";

    private int type;
    private String text;
    private long dateline;
    private int orgId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }


    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    /**
     * Returns null only for null input. Missing keys fall back to the opt defaults: 0 for type and
     * dateline, and an empty string for text.
     */
    public static NeedRefreshData create(JSONObject jsonObject){
        if(jsonObject==null){
            return null;
        }
        NeedRefreshData data=new NeedRefreshData();
        data.setType(jsonObject.optInt(KEY_TYPE));
        data.setDateline(jsonObject.optLong(KEY_DATELINE));
        data.setText(jsonObject.optString(KEY_TEXT));
        // If property or params is absent, optJSONObject returns null and the next call throws
        // NullPointerException, which the catch absorbs. orgId then keeps its default of 0.
        try{
            JSONObject property=jsonObject.optJSONObject(KEY_PROPERTY);
            JSONObject params=property.optJSONObject(KEY_PARAMS);
            int orgId=params.optInt(KEY_ORG_ID);
            data.setOrgId(orgId);
        }catch (Exception e){
            // property or params may be missing; orgId stays unset
        }

        return  data;
    }
}
