/*
 * Holds a bank branch's name and number and can travel through a Parcel. writeToParcel and the
 * Parcel constructor handle both strings in the same order, and CREATOR rebuilds instances.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bank branch of the branch search.
 */
public class BranchData implements Parcelable {

    private String bankBranchName;
    private String bankBranchNum;

    /**
     * The empty constructor leaves both fields null until the setters run.
     */
    public BranchData() {
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getBankBranchNum() {
        return bankBranchNum;
    }

    public void setBankBranchNum(String bankBranchNum) {
        this.bankBranchNum = bankBranchNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name goes first, then number, matching the reader below. A Parcel keeps no field names,
        // so a mismatch silently swaps them.
        dest.writeString(this.bankBranchName);
        dest.writeString(this.bankBranchNum);
    }

    protected BranchData(Parcel in) {
        this.bankBranchName = in.readString();
        this.bankBranchNum = in.readString();
    }

    public static final Creator<BranchData> CREATOR = new Creator<BranchData>() {
        @Override
        public BranchData createFromParcel(Parcel source) {
            return new BranchData(source);
        }

        @Override
        public BranchData[] newArray(int size) {
            return new BranchData[size];
        }
    };
}
