/*
 * Converts a Bundle holding a JSON "response" and a "code" into a list of FileData, together with
 * the listing's version and dateline, and records which path the caller asked for. create reads
 * the top-level fields whatever the code. It then either copies the server's error fields or
 * builds the list from the "list" array through FileData.create.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import com.velvovik.library.util.DebugFlag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompareListData extends BaseData {
    private static final String KEY_VERSION = "version";
    private static final String KEY_DATELINE = "dateline";
    private static final String KEY_LIST = "list";

    private ArrayList<FileData> list;
    private int version;
    private long dateline;
    private String requestPath = "";

    /**
     * fullPath is stored as given, so later code can tell which request this listing answers; it
     * is not checked against the response. Returns null only when the body is not a JSON object.
     */
    public static CompareListData create(Bundle bundle, String fullPath) {
        DebugFlag.logInfo("sql", "CompareListData create");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
            // an unparsable response yields null below
        }

        if (jsonObject != null) {
            CompareListData compareListData = new CompareListData();
            int code = bundle.getInt("code");
            compareListData.setRequestPath(fullPath);
            // Dateline and version are read before the status is checked, so an error result still
            // carries them, or 0 when they are absent.
            compareListData.setDateline(jsonObject.optLong(KEY_DATELINE));
            compareListData.setVersion(jsonObject.optInt(KEY_VERSION));
            compareListData.setCode(code);
            if (code != 200) {
                compareListData.setErrorCode(jsonObject
                        .optInt("error_code"));
                compareListData.setErrorMsg(jsonObject
                        .optString("error_msg"));

            } else {
                JSONArray jsonArrayMyList = jsonObject.optJSONArray(KEY_LIST);
                // On code 200 the list is never null: a missing array gives an empty list, and
                // items for which FileData.create returns null are skipped. On other codes the
                // list stays null.
                if (jsonArrayMyList != null) {
                    ArrayList<FileData> list = new ArrayList<FileData>();
                    for (int i = 0; i < jsonArrayMyList.length(); i++) {
                        JSONObject jsonObjectItem = jsonArrayMyList
                                .optJSONObject(i);
                        FileData fileData = FileData.create(jsonObjectItem);
                        if (fileData != null) {
                            list.add(fileData);
                        }
                    }
                    compareListData.setList(list);
                } else {
                    ArrayList<FileData> list = new ArrayList<FileData>();
                    compareListData.setList(list);
                }

            }
            return compareListData;
        }

        return null;
    }

    public ArrayList<FileData> getList() {
        return list;
    }

    public void setList(ArrayList<FileData> list) {
        this.list = list;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }
}
