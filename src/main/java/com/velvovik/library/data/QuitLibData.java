/*
 * Wraps the result of a quit-or-delete request: the status code and error fields come from the
 * response, and the organisation id and type come from the caller.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/// 退出或者删除库的model
public class QuitLibData extends BaseData {
    private int orgId=0;
    private int type=0;
    /**
     * orgId and type are taken from the caller rather than the response, so the result can be
     * matched to its request. Returns null when the body does not parse.
     */
    public static QuitLibData create(Bundle bundle,int orgId,int type){
        QuitLibData data=new QuitLibData();
        JSONObject jsonObject=null;
        try{
            jsonObject=new JSONObject(bundle.getString("response"));
        }catch (Exception e){}

        if(jsonObject==null){
            return null;
        }
        int code=bundle.getInt("code");
        data.setCode(code);
        data.setOrgId(orgId);
        data.setType(type);
        // Error fields are read only for non-200 codes.
        if(code!=200){
            data.setErrorCode(jsonObject.optInt("error_code"));
            data.setErrorMsg(jsonObject.optString("error_msg"));
        }
        return  data;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
