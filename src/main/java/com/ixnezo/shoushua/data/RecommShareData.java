/*
 * Holds a list of image Strings and makes it Parcelable. The list goes out through writeStringList
 * and comes back as a new ArrayList.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Share images of the recommendation page (image URLs).
 */
public class RecommShareData implements Parcelable {

    private List<String> imgInfo;

    public RecommShareData() {
    }

    /**
     * Returns the held list, not a copy.
     */
    public List<String> getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(List<String> imgInfo) {
        this.imgInfo = imgInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as null, and createStringArrayList reads it back as null. A
        // non-null list comes back as a new ArrayList, whatever List type was set.
        dest.writeStringList(this.imgInfo);
    }

    protected RecommShareData(Parcel in) {
        this.imgInfo = in.createStringArrayList();
    }

    /**
     * Android looks this field up by name, so it must stay public, static and named CREATOR.
     */
    public static final Creator<RecommShareData> CREATOR = new Creator<RecommShareData>() {
        @Override
        public RecommShareData createFromParcel(Parcel source) {
            return new RecommShareData(source);
        }

        @Override
        public RecommShareData[] newArray(int size) {
            return new RecommShareData[size];
        }
    };
}
