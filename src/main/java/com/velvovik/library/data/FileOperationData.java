package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Reply to creating, uploading or deleting a file. For a new file the server gives state (1: the
 * content is already stored, 0: it must be uploaded), the upload hash and the upload server.
 */
public class FileOperationData extends BaseData {
    private int mountId;
    private String fullpath;
    private int state;
    private String hash = "";
    private String server = "";
    private String errnoMsg = "";

    public static FileOperationData create(Bundle bundle, int mountId, String fullpath) {
        JSONObject json = null;
        try {
            json = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
            // not JSON: null below
        }
        if (json == null) {
            return null;
        }
        FileOperationData data = new FileOperationData();
        data.mountId = mountId;
        data.fullpath = fullpath;
        data.setCode(bundle.getInt("code"));
        if (data.getCode() == 200) {
            data.state = json.optInt("state");
            data.hash = json.optString("hash");
            data.server = json.optString("server");
        } else {
            data.setErrorCode(json.optInt("error_code"));
            data.setErrorMsg(json.optString("error_msg"));
            data.errnoMsg = json.optString("error_msg");
        }
        return data;
    }

    public int getMountId() {
        return mountId;
    }

    public String getFullpath() {
        return fullpath;
    }

    public int getState() {
        return state;
    }

    public String getHash() {
        return hash;
    }

    public String getServer() {
        return server;
    }

    public String getErrnoMsg() {
        return errnoMsg;
    }
}
