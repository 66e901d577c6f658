/*
 * Converts a Bundle's JSON "response" and "code" into a token and its time on code 200, or into
 * the server's error code and message otherwise.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class ChatOauthData extends BaseData {

    private String token;
    private long time;

    /**
     * Returns null when the response is not a JSON object; otherwise the code is always recorded,
     * and token and time stay at null and 0 on a failed call.
     */
    public static ChatOauthData create(Bundle bundle) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
            // an unparsable response yields null below
        }

        if (jsonObject != null) {
            int code = bundle.getInt("code");
            ChatOauthData chatOauthData = new ChatOauthData();
            chatOauthData.setCode(code);
            if (code != 200) {
                chatOauthData.setErrorCode(jsonObject
                        .optInt("error_code"));
                chatOauthData.setErrorMsg(jsonObject
                        .optString("error_msg"));
            } else {
                chatOauthData.setTime(jsonObject.optLong("time"));
                chatOauthData.setToken(jsonObject.optString("token"));
            }
            return chatOauthData;
        }
        return null;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
