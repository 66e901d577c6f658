/*
 * Holds the location and identity of a file attached to a chat message: mount, path, hashes, size,
 * version and a directory flag. It is filled from a JSON object by create, from explicit values by
 * the constructor, or from a Parcel by CREATOR. It is written back out either as JSON through Gson
 * or into a Parcel. getFullpath and getThumbSmall derive display values from the stored fields
 * without changing them.
 */
package com.velvovik.library.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvovik.library.Config;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ChatMetaData implements Parcelable {

    /**
     * These keys match the field names below, so JSON written by toJsonString can be read back by
     * create.
     */
    private static final String KEY_MOUNT_ID = "mount_id";
    private static final String KEY_FULLPATH = "fullpath";
    private static final String KEY_FILEHASH = "filehash";
    private static final String KEY_HASH = "hash";
    private static final String KEY_VERSION = "version";
    private static final String KEY_DIR = "dir";
    private static final String KEY_FILESIZE = "filesize";

    public static final String META_DATA_TYPE_FILE = "file";
    public static final String META_DATA_TYPE_IMAGE = "image";
    public static final String META_DATA_TYPE_TEXT = "text";
    public static final String META_DATA_TYPE_AUDIO = "audio";
    public static final String META_DATA_TYPE_VIDEO = "video";

    private int mount_id;
    private String fullpath;
    private String filehash;
    private String hash;
    private long filesize;
    private String version;
    private int dir;

    public int getMount_id() {
        return mount_id;
    }

    public void setMount_id(int mount_id) {
        this.mount_id = mount_id;
    }

    /**
     * For a directory (dir == 1) a trailing slash is ensured: "docs" becomes "docs/", while
     * "docs/" is returned as is; other values of dir return the path untouched.
     */
    public String getFullpath() {
        if (this.dir == 1) {
            return this.fullpath + (this.fullpath.endsWith("/") ? "" : "/");
        }
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    public String getFilehash() {
        return filehash;
    }

    public void setFilehash(String filehash) {
        this.filehash = filehash;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    /**
     * Returns null for a null object; absent keys fall back to the opt defaults, "" for strings
     * and 0 for numbers.
     */
    public static ChatMetaData create(JSONObject metaObject) {
        if (metaObject != null) {
            ChatMetaData chatMetaData = new ChatMetaData();
            chatMetaData.setFilehash(metaObject.optString(KEY_FILEHASH));
            chatMetaData.setMount_id(metaObject.optInt(KEY_MOUNT_ID));
            chatMetaData.setHash(metaObject.optString(KEY_HASH));
            chatMetaData.setFilesize(metaObject.optLong(KEY_FILESIZE));
            chatMetaData.setVersion(metaObject.optString(KEY_VERSION));
            chatMetaData.setFullpath(metaObject.optString(KEY_FULLPATH));
            chatMetaData.setDir(metaObject.optInt(KEY_DIR));
            return chatMetaData;
        }

        return null;
    }

    public ChatMetaData() {

    }

    public ChatMetaData(int mountId, String fullPath, String fileHash, String hash,
                        long fileSize, String version, int dir) {
        this.mount_id = mountId;
        this.fullpath = fullPath;
        this.filehash = fileHash;
        this.hash = hash;
        this.filesize = fileSize;
        this.version = version;
        this.dir = dir;
    }

    /**
     * Gson serializes the instance fields by name, so the stored fullpath is written without the
     * slash getFullpath may add, and the static constants are not included.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Fills the thumbnail format from Config with hash first and filehash second, so the
     * placeholders in that format must expect that order.
     */
    public String getThumbSmall() {
        return String.format(Config.FILE_THUMBNAIL_FORMAT, hash, filehash);
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back in exactly the same
     * order; adding or reordering a field in one place without the other shifts every field after
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mount_id);
        dest.writeString(this.fullpath);
        dest.writeString(this.filehash);
        dest.writeString(this.hash);
        dest.writeLong(this.filesize);
        dest.writeString(this.version);
        dest.writeInt(this.dir);
    }

    public static final Creator<ChatMetaData> CREATOR = new Creator<ChatMetaData>() {
        @Override
        public ChatMetaData createFromParcel(Parcel source) {
            ChatMetaData cus = new ChatMetaData();
            cus.mount_id = source.readInt();
            cus.fullpath = source.readString();
            cus.filehash = source.readString();
            cus.hash = source.readString();
            cus.filesize = source.readLong();
            cus.version = source.readString();
            cus.dir = source.readInt();
            return cus;
        }

        @Override
        public ChatMetaData[] newArray(int size) {
            return new ChatMetaData[size];
        }
    };
}
