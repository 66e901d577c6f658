/*
 * Holds a bank's head office name and number and can travel through a Parcel, such as an Intent
 * extra. writeToParcel and the Parcel constructor handle the two strings in one shared order, and
 * CREATOR rebuilds instances from the Parcel.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bank of the bank list.
 */
public class BankEntity implements Parcelable {

    private String bankHeadOfficeName;
    private String bankHeadOfficeNum;

    public BankEntity() {
    }

    public String getBankHeadOfficeName() {
        return bankHeadOfficeName;
    }

    public void setBankHeadOfficeName(String bankHeadOfficeName) {
        this.bankHeadOfficeName = bankHeadOfficeName;
    }

    public String getBankHeadOfficeNum() {
        return bankHeadOfficeNum;
    }

    public void setBankHeadOfficeNum(String bankHeadOfficeNum) {
        this.bankHeadOfficeNum = bankHeadOfficeNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor below: name first, then number. A Parcel
        // keeps no field names, so swapping one side swaps the fields on the other.
        dest.writeString(this.bankHeadOfficeName);
        dest.writeString(this.bankHeadOfficeNum);
    }

    protected BankEntity(Parcel in) {
        this.bankHeadOfficeName = in.readString();
        this.bankHeadOfficeNum = in.readString();
    }

    /**
     * Used by Android to rebuild entities and arrays of them from a Parcel.
     */
    public static final Creator<BankEntity> CREATOR = new Creator<BankEntity>() {
        @Override
        public BankEntity createFromParcel(Parcel source) {
            return new BankEntity(source);
        }

        @Override
        public BankEntity[] newArray(int size) {
            return new BankEntity[size];
        }
    };
}
