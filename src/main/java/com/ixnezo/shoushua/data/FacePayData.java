/*
 * Carries a set of string values returned for a payment request on top of whatever ResponseResult
 * holds, and lets the whole object cross Android component boundaries as a Parcel. writeToParcel
 * lets ResponseResult write its part first and then appends the seven strings of this class. The
 * protected Parcel constructor, reached through CREATOR, reads them back in the same order. A
 * field added here must be written and read at the same position in both methods, after the
 * superclass part.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FacePayData extends ResponseResult implements Parcelable {

    private String requestNo;
    private String orderDate;
    private String orderNo;
    private String result;
    private String procSn;

    public String getProcSn() {
        return procSn;
    }

    public void setProcSn(String procSn) {
        this.procSn = procSn;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    private String code_url;

    public String getCode_url() {
        return code_url;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }

    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public FacePayData() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so no special marshalling flag is
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data must come first because FacePayData(Parcel) calls super(in) before
        // reading its own strings; swapping the order would shift every value read afterwards.
        super.writeToParcel(dest, flags);
        dest.writeString(this.requestNo);
        dest.writeString(this.orderDate);
        dest.writeString(this.orderNo);
        dest.writeString(this.result);
        dest.writeString(this.procSn);
        dest.writeString(this.code_url);
        dest.writeString(this.errorMsg);
    }

    protected FacePayData(Parcel in) {
        super(in);
        this.requestNo = in.readString();
        this.orderDate = in.readString();
        this.orderNo = in.readString();
        this.result = in.readString();
        this.procSn = in.readString();
        this.code_url = in.readString();
        this.errorMsg = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances when the object is read from a Parcel, Intent
     * or Bundle; newArray only allocates, leaving every slot null.
     */
    public static final Creator<FacePayData> CREATOR = new Creator<FacePayData>() {
        @Override
        public FacePayData createFromParcel(Parcel source) {
            return new FacePayData(source);
        }

        @Override
        public FacePayData[] newArray(int size) {
            return new FacePayData[size];
        }
    };
}
