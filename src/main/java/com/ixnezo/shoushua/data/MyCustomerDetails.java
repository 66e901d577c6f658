/*
 * Holds a few descriptive strings about a customer and lets the object travel in a Parcel.
 * writeToParcel and MyCustomerDetails(Parcel) handle desc, levelName, name and saruLruid, in that
 * order, and the two sequences must change together. Instances can also be built with the
 * no-argument constructor and filled through the setters.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCustomerDetails implements Parcelable {

    private String msContent;
    private String desc;
    private String levelName;
    private String name;

    public String getMsContent() {
        return msContent;
    }

    public void setMsContent(String msContent) {
        this.msContent = msContent;
    }

    public String getSaruLruid() {
        return saruLruid;
    }

    public void setSaruLruid(String saruLruid) {
        this.saruLruid = saruLruid;
    }

    /**
     * Declared below its accessors; its place in the class has no effect on the parcel order,
     * which writeToParcel alone fixes.
     */
    private String saruLruid;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MyCustomerDetails() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.levelName);
        dest.writeString(this.name);
        dest.writeString(this.saruLruid);
    }

    /**
     * Reads the four strings in the order they were written; a null written on the other side
     * reads back as null.
     */
    protected MyCustomerDetails(Parcel in) {
        this.desc = in.readString();
        this.levelName = in.readString();
        this.name = in.readString();
        this.saruLruid = in.readString();
    }

    public static final Creator<MyCustomerDetails> CREATOR = new Creator<MyCustomerDetails>() {
        @Override
        public MyCustomerDetails createFromParcel(Parcel source) {
            return new MyCustomerDetails(source);
        }

        @Override
        public MyCustomerDetails[] newArray(int size) {
            return new MyCustomerDetails[size];
        }
    };
}
