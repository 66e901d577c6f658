/*
 * Holds six profile Strings and makes them Parcelable, so they can pass between Android components
 * in an Intent or Bundle. writeToParcel and the Parcel constructor write and read the fields in
 * one fixed order, and CREATOR is the entry point Android uses to rebuild the object.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile of the user with the settlement card.
 */
public class MyInfo implements Parcelable {

    private String saruBackcard;
    private String parentBankName;
    private String childBankName;
    private String saruAllname;
    private String saruCertno;
    private String customerLevel;

    /**
     * The public no-argument constructor, needed beside the Parcel one so instances can be built
     * directly or by reflection.
     */
    public MyInfo() {
    }

    public String getSaruBackcard() {
        return saruBackcard;
    }

    public void setSaruBackcard(String saruBackcard) {
        this.saruBackcard = saruBackcard;
    }

    public String getParentBankName() {
        return parentBankName;
    }

    public void setParentBankName(String parentBankName) {
        this.parentBankName = parentBankName;
    }

    public String getChildBankName() {
        return childBankName;
    }

    public void setChildBankName(String childBankName) {
        this.childBankName = childBankName;
    }

    public String getSaruAllname() {
        return saruAllname;
    }

    public void setSaruAllname(String saruAllname) {
        this.saruAllname = saruAllname;
    }

    public String getSaruCertno() {
        return saruCertno;
    }

    public void setSaruCertno(String saruCertno) {
        this.saruCertno = saruCertno;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the read order in MyInfo(Parcel). Parcel strings carry no names,
        // so swapping two lines here without swapping them there moves values into the wrong
        // fields. A null field is written as null and read back as null.
        dest.writeString(this.saruBackcard);
        dest.writeString(this.parentBankName);
        dest.writeString(this.childBankName);
        dest.writeString(this.saruAllname);
        dest.writeString(this.saruCertno);
        dest.writeString(this.customerLevel);
    }

    /**
     * Protected, so only CREATOR and subclasses build from a Parcel. The reads must follow
     * writeToParcel exactly.
     */
    protected MyInfo(Parcel in) {
        this.saruBackcard = in.readString();
        this.parentBankName = in.readString();
        this.childBankName = in.readString();
        this.saruAllname = in.readString();
        this.saruCertno = in.readString();
        this.customerLevel = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR, so renaming it or making it non-static breaks
     * unparcelling.
     */
    public static final Creator<MyInfo> CREATOR = new Creator<MyInfo>() {
        @Override
        public MyInfo createFromParcel(Parcel source) {
            return new MyInfo(source);
        }

        @Override
        public MyInfo[] newArray(int size) {
            // Returns an array of the given size filled with nulls, as the Parcelable contract
            // expects.
            return new MyInfo[size];
        }
    };
}
