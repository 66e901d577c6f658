/*
 * Holds six string values and makes them Parcelable so they can be passed in an Intent or Bundle.
 * writeToParcel appends the strings in declaration order, and the protected constructor reads them
 * back in that same order; that shared order is the only link between the two. The no-argument
 * constructor followed by the setters is the other way to fill an instance.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

public class JdData implements Parcelable {

    private String category;
    private String des;
    private String url;
    private String keplerID;
    private String keplerFrom;
    private String union_open;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeplerID() {
        return keplerID;
    }

    public void setKeplerID(String keplerID) {
        this.keplerID = keplerID;
    }

    public String getKeplerFrom() {
        return keplerFrom;
    }

    public void setKeplerFrom(String keplerFrom) {
        this.keplerFrom = keplerFrom;
    }

    public String getUnion_open() {
        return union_open;
    }

    public void setUnion_open(String union_open) {
        this.union_open = union_open;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel records no field names, so this order (category, des, url, keplerID, keplerFrom,
        // union_open) is the contract with JdData(Parcel); a null string is written as a null
        // marker and reads back as null.
        dest.writeString(this.category);
        dest.writeString(this.des);
        dest.writeString(this.url);
        dest.writeString(this.keplerID);
        dest.writeString(this.keplerFrom);
        dest.writeString(this.union_open);
    }

    public JdData() {
    }

    protected JdData(Parcel in) {
        this.category = in.readString();
        this.des = in.readString();
        this.url = in.readString();
        this.keplerID = in.readString();
        this.keplerFrom = in.readString();
        this.union_open = in.readString();
    }

    /**
     * Android calls createFromParcel on this creator to recreate instances and newArray to
     * allocate arrays of nulls.
     */
    public static final Creator<JdData> CREATOR = new Creator<JdData>() {
        @Override
        public JdData createFromParcel(Parcel source) {
            return new JdData(source);
        }

        @Override
        public JdData[] newArray(int size) {
            return new JdData[size];
        }
    };
}
