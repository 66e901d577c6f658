/*
 * Parses the token endpoint's reply from a Bundle holding an HTTP code and a JSON body. On 200 it
 * keeps the access and refresh tokens; on any other code it keeps the OAuth error fields.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/** Reply of the OAuth token endpoint: access and refresh token, or error and its description. */
public class OauthData extends BaseData {
    private String token;
    /**
     * Named after the reply's JSON key; read back through getRefresh_token.
     */
    private String refresh_token;
    private String error = "";
    private String errorDesc = "";

    public static OauthData create(Bundle bundle) {
        JSONObject json = null;
        try {
            json = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
            // not JSON: null below
        }
        if (json == null) {
            return null;
        }
        OauthData data = new OauthData();
        data.setCode(bundle.getInt("code"));
        // The tokens are read only on 200, so they stay null for an error reply.
        if (data.getCode() == 200) {
            data.token = json.optString("access_token");
            data.refresh_token = json.optString("refresh_token");
        } else {
            data.error = json.optString("error");
            data.errorDesc = json.optString("error_description");
            data.setErrorCode(json.optInt("error_code"));
            // The description is copied into BaseData's error message, so callers that read
            // getErrorMsg work the same way here as for other replies.
            data.setErrorMsg(data.errorDesc);
        }
        return data;
    }

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getError() {
        return error;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
