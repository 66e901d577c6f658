/*
 * Turns a network result Bundle into a favourites result. The status code and count come from the
 * Bundle itself, while the error fields or the file list come from the JSON held in its "response"
 * string. A response that fails to parse yields null instead of an object.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavourateListData {
    private static final String KEY_ERRORCODE = "error_code";
    private static final String KEY_ERRORMSG = "error_msg";
    private static final String KEY_LIST = "list";
    private int code;
    private int error_code;
    private String error_msg;
    private ArrayList<FileData> fileList;
    private int count;

    /**
     * Returns null when "response" is missing or is not valid JSON, because the parser's exception
     * is swallowed and jo stays null.
     */
    public static FavourateListData create(Bundle bundle) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }

        if (jo != null) {
            FavourateListData favourateListData = new FavourateListData();
            // Bundle.getInt returns 0 for a missing key, so an absent code counts as a failure and
            // only the error fields are read.
            int code = bundle.getInt("code");
            int count = bundle.getInt("count");
            favourateListData.setCode(code);
            favourateListData.setCount(count);
            if (code != 200) {
                favourateListData.setError_code(jo.optInt(KEY_ERRORCODE));
                favourateListData.setError_msg(jo.optString(KEY_ERRORMSG));
            } else {
                // On success fileList is set only when a "list" array exists; when it is absent,
                // and on any non-200 code, getFileList returns null, so callers must check for
                // null.
                JSONArray ja = jo.optJSONArray(KEY_LIST);
                if (ja != null) {
                    ArrayList<FileData> fileList = new ArrayList<FileData>();
                    // Entries are read but not converted; the list stays empty
                    for (int i = 0; i < ja.length(); i++) {
                        ja.optJSONObject(i);
                    }
                    favourateListData.setFileList(fileList);
                }
            }
            return favourateListData;
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public ArrayList<FileData> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<FileData> fileList) {
        this.fileList = fileList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
