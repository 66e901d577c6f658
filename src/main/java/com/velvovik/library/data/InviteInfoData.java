/*
 * Turns a response Bundle into an invite result. The "response" string is parsed as JSON, and the
 * Bundle's "code" int chooses between an error path and a success path. The send type and target
 * supplied by the caller are attached only on success.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class InviteInfoData extends BaseData {

    private final static String KEY_URL = "url";
    private final static String KEY_INFO = "info";

    private String url;
    private String info;
    private int sendType;
    private String sendTo;

    /**
     * create stores whatever sendType it is given and does not check it against these values.
     */
    public final static int SEND_TYPE_EMAIL = 0x01;
    public final static int SEND_TYPE_PHONE = 0X02;

    public static InviteInfoData create(Bundle data , int sendType , String sendTo) {
        JSONObject dataObject = null;
        // If the response string cannot be parsed as a JSON object, the exception is swallowed,
        // dataObject stays null and create returns null.
        try {
            dataObject = new JSONObject(data.getString("response"));
        }catch (Exception e){
        }
        if (dataObject != null) {
            InviteInfoData inviteInfoData = new InviteInfoData();
            int code = data.getInt("code");
            inviteInfoData.setCode(code);
            // A missing "code" reads as 0 from the Bundle, so it also takes this error path.
            if (code != 200) {
                inviteInfoData.setErrorCode(dataObject.optInt("error_code"));
                inviteInfoData.setErrorMsg(dataObject.optString("error_msg"));
            }else {
                inviteInfoData.setInfo(dataObject.optString(KEY_INFO));
                inviteInfoData.setUrl(dataObject.optString(KEY_URL));
                inviteInfoData.setSendType(sendType);
                inviteInfoData.setSendTo(sendTo);
            }
            return inviteInfoData;
        }
        return null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getSendTo() {
        return sendTo;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }
}
