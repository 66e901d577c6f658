/*
 * Turns file-info and compare replies into one record per file or folder. create(Bundle) reads the
 * HTTP reply and hands a 200 body to create(JSONObject), which derives the parent folder from
 * "fullpath". It then calls create(JSONObject, String), which reads every field. That last
 * overload also serves callers that already know the parent folder, and it can rebuild a missing
 * full path from that parent. The photo date, local URI and sync flag are never read from JSON;
 * only their setters change them.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One file or folder of a mount. Folder paths end with "/". From a compare reply, cmd tells what
 * to do with the local row: 0 delete, -1 nothing, anything else insert or update (1000 and up
 * also tracks the folder's own version).
 */
public class FileData extends BaseData {
    private int mountId;
    private String fullpath = "";
    private String upFullpath = "";
    private String filename = "";
    private String filehash = "";
    private long filesize;
    /**
     * 1 marks a folder: only then does path building below append "/".
     */
    private int dir;
    private String uuidHash = "";
    private String version = "";
    private long dateline;
    private long createTime;
    private int createId;
    private String createMemberName = "";
    private int lastMemberId;
    private String lastMemberName = "";
    private long photoDateline;
    private String fileUri;
    private boolean sync;
    /**
     * Starts at -1, so a record that does not come from a compare reply means "nothing to do".
     */
    private int cmd = -1;
    /**
     * Empty rather than null until a reply carries a "uris" array.
     */
    private String[] uris = new String[0];

    /** The file-info reply; null when "response" is not JSON. */
    public static FileData create(Bundle bundle) {
        JSONObject json = null;
        try {
            json = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
            // not JSON: null below
        }
        if (json == null) {
            return null;
        }
        int code = bundle.getInt("code");
        FileData data;
        if (code == 200) {
            data = create(json);
        } else {
            data = new FileData();
            data.setErrorCode(json.optInt("error_code"));
            data.setErrorMsg(json.optString("error_msg"));
        }
        data.setCode(code);
        return data;
    }

    public static FileData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        String fullpath = json.optString("fullpath");
        String parent = "";
        // One trailing "/" is dropped first, so a folder's parent is found the same way as a
        // file's parent.
        String trimmed = fullpath.endsWith("/") ? fullpath.substring(0, fullpath.length() - 1) : fullpath;
        int slash = trimmed.lastIndexOf('/');
        // "docs/a.txt" and "docs/sub/" both give "docs/", "/a.txt" gives "/", and "a.txt" without
        // a slash gives "".
        if (slash >= 0) {
            parent = trimmed.substring(0, slash + 1);
        }
        return create(json, parent);
    }

    /**
     * The given parent becomes upFullpath even when the JSON carries its own "fullpath".
     */
    public static FileData create(JSONObject json, String parentPath) {
        if (json == null) {
            return null;
        }
        FileData data = new FileData();
        data.dir = json.optInt("dir");
        data.filename = json.optString("filename");
        String fullpath = json.optString("fullpath");
        // Builds the path only when the reply has none. For example, parent "docs/", filename
        // "sub" and dir 1 give "docs/sub/".
        if (fullpath.length() == 0) {
            fullpath = parentPath + data.filename + (data.dir == 1 ? "/" : "");
        }
        data.fullpath = fullpath;
        data.upFullpath = parentPath;
        data.mountId = json.optInt("mount_id");
        data.filehash = json.optString("filehash");
        data.filesize = json.optLong("filesize");
        // The uuid hash is read from the key "hash", not "uuid_hash".
        data.uuidHash = json.optString("hash");
        data.version = json.optString("version");
        // dateline holds the last-change time from "last_dateline", separate from createTime.
        data.dateline = json.optLong("last_dateline");
        data.lastMemberId = json.optInt("last_member_id");
        data.lastMemberName = json.optString("last_member_name");
        data.createTime = json.optLong("create_dateline");
        data.createId = json.optInt("create_member_id");
        data.createMemberName = json.optString("create_member_name");
        // The default of -1 matches the field's initial value, so a reply without "cmd" asks for
        // nothing.
        data.cmd = json.optInt("cmd", -1);
        JSONArray array = json.optJSONArray("uris");
        if (array != null) {
            // Replaces the empty default with one entry for each array element, in order.
            data.uris = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                data.uris[i] = array.optString(i);
            }
        }
        return data;
    }

    public int getCmd() { return cmd; }
    public String[] getUris() { return uris; }
    public int getCreateId() { return createId; }
    public void setCreateId(int createId) { this.createId = createId; }
    public int getDir() { return dir; }
    public void setDir(int dir) { this.dir = dir; }
    public int getLastMemberId() { return lastMemberId; }
    public void setLastMemberId(int lastMemberId) { this.lastMemberId = lastMemberId; }
    public int getMountId() { return mountId; }
    public void setMountId(int mountId) { this.mountId = mountId; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getDateline() { return dateline; }
    public void setDateline(long dateline) { this.dateline = dateline; }
    public long getFilesize() { return filesize; }
    public void setFilesize(long filesize) { this.filesize = filesize; }
    public long getPhotoDateline() { return photoDateline; }
    public void setPhotoDateline(long photoDateline) { this.photoDateline = photoDateline; }
    public String getCreateMemberName() { return createMemberName; }
    public void setCreateMemberName(String createMemberName) { this.createMemberName = createMemberName; }
    public String getFileUri() { return fileUri; }
    public void setFileUri(String fileUri) { this.fileUri = fileUri; }
    public String getFilehash() { return filehash; }
    public void setFilehash(String filehash) { this.filehash = filehash; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public String getFullpath() { return fullpath; }
    public void setFullpath(String fullpath) { this.fullpath = fullpath; }
    public String getLastMemberName() { return lastMemberName; }
    public void setLastMemberName(String lastMemberName) { this.lastMemberName = lastMemberName; }
    public String getUpFullpath() { return upFullpath; }
    public void setUpFullpath(String upFullpath) { this.upFullpath = upFullpath; }
    public String getUuidHash() { return uuidHash; }
    public void setUuidHash(String uuidHash) { this.uuidHash = uuidHash; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public boolean isSync() { return sync; }
    public void setSync(boolean sync) { this.sync = sync; }
}
