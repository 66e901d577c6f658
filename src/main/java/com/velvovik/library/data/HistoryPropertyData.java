/*
 * Reads the path, hash and size of the file a history entry refers to from a JSON object. The
 * mount id comes from the caller, because it is not read from the JSON.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/** The file a history entry is about: mount, path, hash and size. */
public class HistoryPropertyData {
    private int mountId;
    private String fullpath = "";
    private String filehash = "";
    private long filesize;

    /**
     * Null JSON gives null. Missing keys give "" for text and 0 for the size.
     */
    public static HistoryPropertyData create(JSONObject json, int mountId) {
        if (json == null) {
            return null;
        }
        HistoryPropertyData data = new HistoryPropertyData();
        data.mountId = mountId;
        data.fullpath = json.optString("fullpath");
        data.filehash = json.optString("filehash");
        data.filesize = json.optLong("filesize");
        return data;
    }

    public int getMountId() { return mountId; }
    public String getFullpath() { return fullpath; }
    public String getFilehash() { return filehash; }
    public long getFilesize() { return filesize; }
}
