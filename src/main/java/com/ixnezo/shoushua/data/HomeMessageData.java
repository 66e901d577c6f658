/*
 * Holds one message-centre row (title, content, createTime, type and num) and can be passed
 * through a Parcel. The count adapter shows num only when it is above zero. The parceling methods
 * write and read the five fields in one fixed order.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message (or message group with its count) of the message centre.
 */
public class HomeMessageData implements Parcelable {

    private String title;
    private String content;
    private String createTime;
    private String type;
    /**
     * A primitive, so a message with no count reads 0 and shows no count.
     */
    private int num;

    public HomeMessageData() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order title, content, createTime, type, num must match the Parcel constructor;
        // a change on one side only misreads every later field.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.type);
        dest.writeInt(this.num);
    }

    protected HomeMessageData(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.type = in.readString();
        this.num = in.readInt();
    }

    /**
     * Lets Android rebuild messages and arrays of them from a Parcel.
     */
    public static final Creator<HomeMessageData> CREATOR = new Creator<HomeMessageData>() {
        @Override
        public HomeMessageData createFromParcel(Parcel source) {
            return new HomeMessageData(source);
        }

        @Override
        public HomeMessageData[] newArray(int size) {
            return new HomeMessageData[size];
        }
    };
}
