package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Common part of every parsed response: the HTTP code and, for an error, the server's
 * error_code and error_msg.
 */
public class BaseData {
    protected int code;
    protected int error_code;
    protected String error_msg;
    private String key;

    /** Null when "response" is missing or not a JSON object. */
    public static BaseData create(Bundle bundle) {
        JSONObject json = null;
        try {
            json = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
            // not JSON: null below
        }
        if (json == null) {
            return null;
        }
        BaseData data = new BaseData();
        data.setCode(bundle.getInt("code"));
        if (data.getCode() != 200) {
            data.setErrorCode(json.optInt("error_code"));
            data.setErrorMsg(json.optString("error_msg"));
        }
        return data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return error_code;
    }

    public void setErrorCode(int errorCode) {
        this.error_code = errorCode;
    }

    public String getErrorMsg() {
        return error_msg;
    }

    public void setErrorMsg(String errorMsg) {
        this.error_msg = errorMsg;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
