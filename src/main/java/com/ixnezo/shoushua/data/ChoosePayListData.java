/*
 * Describes one trade channel (transName, channelNo, two rates, trans_type and minAmt) and can
 * travel through a Parcel. writeToParcel and the Parcel constructor handle the six fields in the
 * same order, and CREATOR lets Android rebuild them.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One trade channel of the channel list.
 */
public class ChoosePayListData implements Parcelable {

    private String transName;
    private String channelNo;
    /**
     * The numeric fields are primitives, so they read 0 or 0.0 until set; a minAmt of 0.0 looks
     * the same as one never given.
     */
    private double rate1;
    private double rate2;
    private int trans_type;
    private double minAmt;

    public ChoosePayListData() {
    }

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public double getRate1() {
        return rate1;
    }

    public void setRate1(double rate1) {
        this.rate1 = rate1;
    }

    public double getRate2() {
        return rate2;
    }

    public void setRate2(double rate2) {
        this.rate2 = rate2;
    }

    public int getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(int trans_type) {
        this.trans_type = trans_type;
    }

    public double getMinAmt() {
        return minAmt;
    }

    public void setMinAmt(double minAmt) {
        this.minAmt = minAmt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is string, string, double, double, int, double. The reader below must follow
        // it exactly, since a Parcel has no field names and a mismatch reads wrong values.
        dest.writeString(this.transName);
        dest.writeString(this.channelNo);
        dest.writeDouble(this.rate1);
        dest.writeDouble(this.rate2);
        dest.writeInt(this.trans_type);
        dest.writeDouble(this.minAmt);
    }

    protected ChoosePayListData(Parcel in) {
        this.transName = in.readString();
        this.channelNo = in.readString();
        this.rate1 = in.readDouble();
        this.rate2 = in.readDouble();
        this.trans_type = in.readInt();
        this.minAmt = in.readDouble();
    }

    /**
     * Builds one entity per Parcel, and arrays of the requested size for typed lists.
     */
    public static final Creator<ChoosePayListData> CREATOR = new Creator<ChoosePayListData>() {
        @Override
        public ChoosePayListData createFromParcel(Parcel source) {
            return new ChoosePayListData(source);
        }

        @Override
        public ChoosePayListData[] newArray(int size) {
            return new ChoosePayListData[size];
        }
    };
}
