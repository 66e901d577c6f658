/*
 * Extends ResponseResult, which supplies resultCode and message, and adds twelve fields of its
 * own. Parcelling is layered: writeToParcel first calls the parent to write its two strings, then
 * writes its own fields. The Parcel constructor calls super(in) first, then reads the same fields
 * in the same order. That order is the contract between the two methods, so any change to one must
 * be made to the other.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as the login and register replies give it; also the generic status reply of
 * several requests. HandBrushUtil stores it as JSON.
 */
public class UserData extends ResponseResult implements Parcelable {

    /**
     * Do not add resultCode or message here. ResponseResult already has fields with those names,
     * and Gson fails on a second field with the same name in one hierarchy.
     */
    private String result;
    private String errorMsg;
    private String resultMsg;
    private String saruNum;
    private String secretKey;
    private String name;
    private String saruCertNo;
    private String customerLevel;
    private String shareUrl;
    /**
     * A primitive int, written with writeInt and read with readInt. It defaults to 0 when never
     * set.
     */
    private int renMark;
    private String servicePhone;
    private String showFlag;

    /**
     * The no-argument constructor. The parent's fields stay null.
     */
    public UserData() {
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getSaruNum() {
        return saruNum;
    }

    public void setSaruNum(String saruNum) {
        this.saruNum = saruNum;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSaruCertNo() {
        return saruCertNo;
    }

    public void setSaruCertNo(String saruCertNo) {
        this.saruCertNo = saruCertNo;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getRenMark() {
        return renMark;
    }

    public void setRenMark(int renMark) {
        this.renMark = renMark;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
    }

    /**
     * Overrides the parent's describeContents with the same value, 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This call must come first, because the constructor's super(in) reads the parent's two
        // strings before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.result);
        dest.writeString(this.errorMsg);
        dest.writeString(this.resultMsg);
        dest.writeString(this.saruNum);
        dest.writeString(this.secretKey);
        dest.writeString(this.name);
        dest.writeString(this.saruCertNo);
        dest.writeString(this.customerLevel);
        dest.writeString(this.shareUrl);
        // This writeInt pairs with readInt at the same position in the constructor. Using
        // writeString here would shift every later read.
        dest.writeInt(this.renMark);
        dest.writeString(this.servicePhone);
        dest.writeString(this.showFlag);
    }

    protected UserData(Parcel in) {
        // Reads resultCode and message before this class's own fields, mirroring writeToParcel.
        super(in);
        this.result = in.readString();
        this.errorMsg = in.readString();
        this.resultMsg = in.readString();
        this.saruNum = in.readString();
        this.secretKey = in.readString();
        this.name = in.readString();
        this.saruCertNo = in.readString();
        this.customerLevel = in.readString();
        this.shareUrl = in.readString();
        this.renMark = in.readInt();
        this.servicePhone = in.readString();
        this.showFlag = in.readString();
    }

    /**
     * Hides ResponseResult.CREATOR. Android uses the CREATOR of the concrete class, so a parcelled
     * UserData comes back as a UserData with all its fields.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel source) {
            return new UserData(source);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
