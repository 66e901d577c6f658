package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common status part of a server reply: resultCode and message. The result and errorMsg keys
 * are declared by the subclasses themselves (Gson rejects a key declared twice in one hierarchy).
 */
public class ResponseResult implements Parcelable {

    private String resultCode;
    private String message;

    public ResponseResult() {
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resultCode);
        dest.writeString(this.message);
    }

    protected ResponseResult(Parcel in) {
        this.resultCode = in.readString();
        this.message = in.readString();
    }

    public static final Creator<ResponseResult> CREATOR = new Creator<ResponseResult>() {
        @Override
        public ResponseResult createFromParcel(Parcel source) {
            return new ResponseResult(source);
        }

        @Override
        public ResponseResult[] newArray(int size) {
            return new ResponseResult[size];
        }
    };
}
