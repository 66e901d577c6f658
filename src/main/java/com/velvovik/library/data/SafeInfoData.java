/*
 * Reads account access settings from a Bundle's "code" and "response" JSON object. For codes other
 * than 200, only the inherited error code and message are set. On 200, three integer flags become
 * booleans and the subscribe password string is copied. The factory returns null when the response
 * is not a JSON object.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class SafeInfoData extends BaseData {
    private static final String KEY_ALLOW_FIND_ORG = "allow_find_org";
    private static final String KEY_ALLOW_SUBSCRIBE = "allow_subscribe";
    private static final String KEY_ALLOW_VISIT_WEBSITE = "allow_visit_website";
    private static final String KEY_SUBSCRIBE_PASSWORD = "subscribe_password";
    private String subscribePassword;
    private boolean allowSubscribe;
    private boolean allowVisitWebsite;
    private boolean allowFindOrg;

    public static SafeInfoData create(Bundle bundleData) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundleData.getString("response"));
        } catch (Exception e) {
        }
        if (jsonObject != null) {
            SafeInfoData obj = new SafeInfoData();
            int code = bundleData.getInt("code");
            obj.setCode(code);
            if (code != 200) {
                obj.setErrorCode(jsonObject.optInt("error_code"));
                obj.setErrorMsg(jsonObject.optString("error_msg"));
                // Returning early leaves every flag false and the password null, because no setter
                // for them has run.
                return obj;
            }
            // A flag is true only when the value is exactly 1. A missing key reads as 0 and so
            // false, and a value of 2 is false too.
            obj.setAllowFindOrg(jsonObject.optInt(KEY_ALLOW_FIND_ORG) == 1);
            obj.setAllowVisitWebsite(jsonObject.optInt(KEY_ALLOW_VISIT_WEBSITE) == 1);
            obj.setAllowSubscribe(jsonObject.optInt(KEY_ALLOW_SUBSCRIBE) == 1);
            // A missing key gives "", not null, so on the success path getSubscribePassword never
            // returns null.
            obj.setSubscribePassword(jsonObject.optString(KEY_SUBSCRIBE_PASSWORD));
            return obj;
        }
        return null;
    }

    public String getSubscribePassword() {
        return subscribePassword;
    }

    public void setSubscribePassword(String subscribePassword) {
        this.subscribePassword = subscribePassword;
    }

    public boolean isAllowSubscribe() {
        return allowSubscribe;
    }

    public void setAllowSubscribe(boolean allowSubscribe) {
        this.allowSubscribe = allowSubscribe;
    }

    public boolean isAllowVisitWebsite() {
        return allowVisitWebsite;
    }

    public void setAllowVisitWebsite(boolean allowVisitWebsite) {
        this.allowVisitWebsite = allowVisitWebsite;
    }

    public boolean isAllowFindOrg() {
        return allowFindOrg;
    }

    public void setAllowFindOrg(boolean allowFindOrg) {
        this.allowFindOrg = allowFindOrg;
    }
}
