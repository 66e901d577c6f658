/*
 * Parses a file-listing response Bundle into one FileListData, storing context values from the
 * caller next to what the server returned. The JSON under "response" supplies the count, the auth,
 * local and org_share ints, and one or more arrays of entries, each turned into a FileData by
 * FileData.create with the same parent path. The bool argument picks the layout: 1 fills separate
 * my and team lists, and any other value fills a single file list. Status and error fields go
 * through the accessors that override BaseData.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileListData extends BaseData {
    private static final String KEY_COUNT = "count";
    private static final String KEY_LIST = "list";
    private static final String KEY_AUTH = "auth";
    private static final String KEY_LOCAL = "local";
    private static final String KEY_ORG_SHARE = "org_share";
    private static final String KEY_MY_FILES = "my_files";
    private static final String KEY_TEAM_FILES = "team_files";

    private String parentPath = "";
    private int count;
    private int start;
    private int auth;
    private int local;
    private int orgShare;
    private ArrayList<FileData> fileList;
    private ArrayList<FileData> myList;
    private ArrayList<FileData> teamList;
    private int bool;
    private int mountId;
    /**
     * flag starts at -1 and create never sets it; only setFlag changes it.
     */
    private int flag = -1;

    /**
     * start, bool and mountId are copied from the arguments, not read from JSON, and parentPath is
     * both stored and passed to every FileData.create call. Returns null if the response cannot be
     * parsed; on a non-200 code only the error fields are set and all three lists stay null.
     */
    public static FileListData create(Bundle result, String parentPath, int start, int bool, int mountId) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(result.getString("response"));
        } catch (Exception e) {
        }

        if (jo != null) {
            FileListData data = new FileListData();
            // Bundle.getInt gives 0 when "code" is absent, which takes the error branch below.
            int code = result.getInt("code");

            data.setCode(code);
            if (code != 200) {
                data.setErrorCode(jo.optInt("error_code"));
                data.setErrorMsg(jo.optString("error_msg"));
            } else {
                data.setCount(jo.optInt(KEY_COUNT));
                data.setStart(start);
                data.setAuth(jo.optInt(KEY_AUTH));
                data.setLocal(jo.optInt(KEY_LOCAL));
                data.setOrgShare(jo.optInt(KEY_ORG_SHARE));

                data.setParentPath(parentPath);
                data.setMountId(mountId);
                data.setBool(bool);

                // With bool other than 1 only fileList is filled and myList and teamList stay
                // null; with bool 1 it is the reverse.
                if (bool != 1) {
                    JSONArray ja;
                    // Picks exactly one array by priority: my_files if present, else team_files,
                    // else list. For example, a response holding both my_files and team_files
                    // under bool 0 yields only the my_files entries.
                    if (!jo.has(KEY_MY_FILES)) {
                        if (!jo.has(KEY_TEAM_FILES)) {
                            ja = jo.optJSONArray(KEY_LIST);
                        } else {
                            ja = jo.optJSONArray(KEY_TEAM_FILES);
                        }
                    } else {
                        ja = jo.optJSONArray(KEY_MY_FILES);
                    }

                    // has() checks only that the key is present, so a my_files key holding a
                    // non-array makes optJSONArray return null and gives an empty list, with no
                    // fallback to team_files or list.
                    if (ja != null) {
                        JSONObject fileList = null;
                        FileData file = null;
                        ArrayList<FileData> list = new ArrayList<FileData>();

                        for (int i = 0; i < ja.length(); ++i) {
                            fileList = ja.optJSONObject(i);
                            file = FileData.create(fileList, parentPath);
                            // Entries for which FileData.create returns null are dropped, so the
                            // list can be shorter than the array; optJSONObject gives null for
                            // items that are not objects, and that null is passed on.
                            if (file != null) {
                                list.add(file);
                            }
                        }

                        data.setFileList(list);
                    } else {
                        // An absent array still gives an empty list rather than null, so code on
                        // the success path can iterate fileList without a null check.
                        data.setFileList(new ArrayList<FileData>());
                    }
                } else {
                    // The two arrays are read independently and a missing one becomes an empty
                    // list, so on success under bool 1 neither myList nor teamList is null.
                    JSONArray jaMyList = jo.optJSONArray(KEY_MY_FILES);
                    if (jaMyList != null) {
                        JSONObject fileList = null;
                        FileData file = null;
                        ArrayList<FileData> list = new ArrayList<FileData>();

                        for (int i = 0; i < jaMyList.length(); ++i) {
                            fileList = jaMyList.optJSONObject(i);
                            file = FileData.create(fileList, parentPath);
                            if (file != null) {
                                list.add(file);
                            }
                        }

                        data.setMyList(list);
                    } else {
                        data.setMyList(new ArrayList<FileData>());
                    }

                    JSONArray jaTeamList = jo.optJSONArray(KEY_TEAM_FILES);
                    if (jaTeamList != null) {
                        JSONObject fileList = null;
                        FileData file = null;
                        ArrayList<FileData> list = new ArrayList<FileData>();

                        for (int i = 0; i < jaTeamList.length(); ++i) {
                            fileList = jaTeamList.optJSONObject(i);
                            file = FileData.create(fileList, parentPath);
                            if (file != null) {
                                list.add(file);
                            }
                        }

                        data.setTeamList(list);
                    } else {
                        data.setTeamList(new ArrayList<FileData>());
                    }
                }
            }

            return data;
        }

        return null;
    }

    /**
     * These overrides read and write the code, error_code and error_msg fields inherited from
     * BaseData.
     */
    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int getErrorCode() {
        return error_code;
    }

    @Override
    public void setErrorCode(int errno_code) {
        error_code = errno_code;
    }

    @Override
    public String getErrorMsg() {
        return error_msg;
    }

    @Override
    public void setErrorMsg(String errno_msg) {
        error_msg = errno_msg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<FileData> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<FileData> fileList) {
        this.fileList = fileList;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public int getOrgShare() {
        return orgShare;
    }

    public void setOrgShare(int orgShare) {
        this.orgShare = orgShare;
    }

    public ArrayList<FileData> getMyList() {
        return myList;
    }

    public void setMyList(ArrayList<FileData> myList) {
        this.myList = myList;
    }

    public ArrayList<FileData> getTeamList() {
        return teamList;
    }

    public void setTeamList(ArrayList<FileData> teamList) {
        this.teamList = teamList;
    }

    public int getBool() {
        return bool;
    }

    public void setBool(int bool) {
        this.bool = bool;
    }

    public int getMountId() {
        return mountId;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
