/*
 * Reads a response Bundle into a status code and, for status 200 only, a message code and a uniqid
 * from the JSON body.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class PhoneUniqidData extends BaseData {
    private String messageCode;
    private String uniqid;

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    /**
     * Returns null when "response" does not parse. Otherwise it returns an instance whose two
     * strings stay null unless the status is 200.
     */
    public static PhoneUniqidData create(Bundle bundle){
        JSONObject jsonObject=null;
        try{
            jsonObject=new JSONObject(bundle.getString("response"));
        }catch (Exception e){}

        PhoneUniqidData data=null;
        if(jsonObject!=null){
            data=new PhoneUniqidData();
            int code=bundle.getInt("code");
            data.setCode(code);
            if(code==200){
                // The body's own "code" key is separate from the bundle's "code" int stored above.
                data.setMessageCode(jsonObject.optString("code"));
                data.setUniqid(jsonObject.optString("uniqid"));

            }
        }
        return data;
    }
}
