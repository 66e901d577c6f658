/*
 * Holds a count, a state flag and three result strings, and flattens them to a Parcel so the
 * object can move between components. The write and read methods mix ints and strings, so their
 * sequences must stay identical: total, resultCode, errorMsg, result, pushState.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageCountData implements Parcelable{
    private int total;
    private String resultCode;
    private String errorMsg;
    private String result;
    private int pushState;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getPushState() {
        return pushState;
    }

    public void setPushState(int pushState) {
        this.pushState = pushState;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Leaves total and pushState at 0 and the strings null until the setters run.
     */
    public MessageCountData() {
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If an int and a string swapped places on only one side, the reader would take string
        // bytes as a number and every later value would be misaligned.
        dest.writeInt(this.total);
        dest.writeString(this.resultCode);
        dest.writeString(this.errorMsg);
        dest.writeString(this.result);
        dest.writeInt(this.pushState);
    }

    protected MessageCountData(Parcel in) {
        this.total = in.readInt();
        this.resultCode = in.readString();
        this.errorMsg = in.readString();
        this.result = in.readString();
        this.pushState = in.readInt();
    }

    public static final Creator<MessageCountData> CREATOR = new Creator<MessageCountData>() {
        @Override
        public MessageCountData createFromParcel(Parcel source) {
            return new MessageCountData(source);
        }

        @Override
        public MessageCountData[] newArray(int size) {
            return new MessageCountData[size];
        }
    };
}
