/*
 * Extends the detection settings with the holder's name and ID number, a merchant URL and an
 * action count. All four are kept as plain fields.
 */
package com.selrelia.android.realmefaceauthsdk.sdkmanage.settings;

/**
 * Parameters of the face authentication against an ID record: the person's name and ID number.
 */
public class FaceAuthSettings extends FaceDetectionSettings {
    /**
     * Paired with userIdNum for the check against the ID record.
     */
    private String userName;
    private String userIdNum;
    private String merUrl;
    /**
     * Stays 0 until setActionNum is called.
     */
    private int actionNum;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdNum() {
        return userIdNum;
    }

    public void setUserIdNum(String userIdNum) {
        this.userIdNum = userIdNum;
    }

    public String getMerUrl() {
        return merUrl;
    }

    public void setMerUrl(String merUrl) {
        this.merUrl = merUrl;
    }

    public void setActionNum(int actionNum) {
        this.actionNum = actionNum;
    }
}
