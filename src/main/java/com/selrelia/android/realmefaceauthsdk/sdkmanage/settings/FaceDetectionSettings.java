/*
 * Carries the token, key, order id, authorization info and timeout of a detection. getOrderId
 * fills in a generated order id on first use. The id lives in the field, so if getOrderId runs
 * before the object is serialized into the intent, the receiving copy carries the same id.
 * Otherwise each copy generates its own.
 */
package com.selrelia.android.realmefaceauthsdk.sdkmanage.settings;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.realmefaceauthsdk.utils.Tools;

import java.io.Serializable;

/**
 * Parameters of a liveness detection; passed to the detection screen as an intent extra.
 */
public class FaceDetectionSettings implements Serializable {
    private String appToken;
    private String appKey;
    private String orderId;
    private String authorizationInfo;
    /**
     * NORMAL until setTimeout is called.
     */
    private Timeout timeout = Timeout.NORMAL;

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /** The merchant's order id; when none was set, one is generated once and kept. */
    public String getOrderId(Context context) {
        // isEmpty is true for both null and "", so setting "" also leads to a generated id.
        if (TextUtils.isEmpty(orderId)) {
            // Storing the result means later calls return the same id instead of a new one.
            orderId = Tools.getRandomOrderId(context);
        }
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAuthorizationInfo() {
        return authorizationInfo;
    }

    public void setAuthorizationInfo(String authorizationInfo) {
        this.authorizationInfo = authorizationInfo;
    }

    public Timeout getTimeout() {
        return timeout;
    }

    public void setTimeout(Timeout timeout) {
        this.timeout = timeout;
    }
}
