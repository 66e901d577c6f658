/*
 * Carries everything an ID-card verification needs: token, key, order id, the holder's name and
 * number, merchant URL, authorization info, timeout and two card bitmaps. It is not Serializable,
 * unlike FaceDetectionSettings, and the bitmaps are kept as references, not copies. getOrderId
 * generates an order id on first use and keeps it in the field, so every later call returns the
 * same value.
 */
package com.selrelia.android.realmefaceauthsdk.sdkmanage.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selrelia.android.realmefaceauthsdk.utils.Tools;

/**
 * Parameters of an ID-card verification: the holder and photos of both sides of the card.
 */
public class IDcardVerifySettings {
    private String appToken;
    private String appKey;
    /**
     * Stays empty until set or until getOrderId fills it.
     */
    private String orderId;
    private String fullName;
    private String idcardNumber;
    private String merUrl;
    private String authorizationInfo;
    /**
     * The stored reference is the caller's own bitmap, so changes to it show here.
     */
    private Bitmap idcardFront;
    private Bitmap idcardBack;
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
        // isEmpty is true for null and "", so an empty string set by the caller is replaced by a
        // generated id.
        if (TextUtils.isEmpty(orderId)) {
            // The Context is used only on this first call; later calls return the stored id and
            // ignore it.
            orderId = Tools.getRandomOrderId(context);
        }
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public String getMerUrl() {
        return merUrl;
    }

    public void setMerUrl(String merUrl) {
        this.merUrl = merUrl;
    }

    public String getAuthorizationInfo() {
        return authorizationInfo;
    }

    public void setAuthorizationInfo(String authorizationInfo) {
        this.authorizationInfo = authorizationInfo;
    }

    public Bitmap getIdcardFront() {
        return idcardFront;
    }

    public void setIdcardFront(Bitmap idcardFront) {
        // Stores the reference as given, with no null check.
        this.idcardFront = idcardFront;
    }

    public Bitmap getIdcardBack() {
        return idcardBack;
    }

    public void setIdcardBack(Bitmap idcardBack) {
        // Stores the reference as given, like the front side.
        this.idcardBack = idcardBack;
    }

    public Timeout getTimeout() {
        return timeout;
    }

    public void setTimeout(Timeout timeout) {
        this.timeout = timeout;
    }
}
