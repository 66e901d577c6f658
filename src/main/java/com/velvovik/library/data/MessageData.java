/*
 * Holds one message or update entry, built from a JSON object by the static create method. create
 * copies the flat fields and converts the "opts" array into OptData entries, marking the message
 * as viewable when any entry has type "view". It also reads the state from the nested "property"
 * object. Fields such as selected, memberName and the new count are not filled by create and are
 * left for callers to set.
 */
package com.velvovik.library.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageData extends BaseData {

    /**
     * JSON keys read by create; KEY_STAT names "state" inside the nested property object, not a
     * top-level key.
     */
    private final static String KEY_ID = "id";
    private final static String KEY_DATELINE = "dateline";
    private final static String KEY_RENDER_CONTENT = "render_content";
    private final static String KEY_MEMBER_PHOTO = "member_photo";
    private final static String KEY_STAT = "state";
    private final static String KEY_ORG_LOGO = "org_logo";
    private final static String KEY_DIR = "dir";
    private final static String KEY_FILEHASH = "filehash";
    private final static String KEY_FULLPATH = "fullpath";
    private final static String KEY_OPT = "opts";
    private final static String KEY_MOUNT_ID = "mount_id";
    private final static String KEY_PROPERTY = "property";
    /**
     * Values taken by stat; STAT_INVALID is the value kept when the JSON has no property object at
     * all.
     */
    public static final int STAT_ACCEPTED = 1;
    public static final int STAT_REJECT = -1;
    public static final int STAT_UNHANDLE = 0;
    public static final int STAT_INVALID = -2;

    private String id;
    private int dateline;
    private String renderContent;
    private String orgUrl;
    private String memberPhoto;
    private int mountId;
    private String fullPath;
    private String fileHash;
    private int dir;

    private boolean isView;
    private boolean selected;
    private ArrayList<OptData> optDataList;
    private String memberName;
    private int new_count = 0;
    /**
     * Starts as STAT_INVALID, so a message without a property object can be told apart from one
     * whose property lacks a state, which create stores as STAT_UNHANDLE.
     */
    private int stat = STAT_INVALID;

    /**
     * For a directory (dir == 1) the path is returned with exactly one trailing slash: "docs"
     * becomes "docs/" and "docs/" stays as it is. For any other dir value the stored path is
     * returned unchanged.
     */
    public String getFullPath() {
        return dir == 1 ? fullPath + (fullPath.endsWith("/") ? "" : "/") : fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public int getMountId() {
        return mountId;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public void setOrgUrl(String orgUrl) {
        this.orgUrl = orgUrl;
    }

    public int getNewCount() {
        return this.new_count;
    }

    public void setNewCount(int count) {
        this.new_count = count;
    }

    /**
     * Returns null for a null input. Otherwise the result always has a non-null opts list, which
     * is empty when "opts" is missing or not an array.
     */
    public static MessageData create(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MessageData object = new MessageData();
        // A missing dateline is stored as -1 instead of 0.
        object.setDateline(jsonObject.optInt(KEY_DATELINE, -1));
        object.setRenderContent(jsonObject.optString(KEY_RENDER_CONTENT));
        object.setOrgUrl(jsonObject.optString(KEY_ORG_LOGO));
        object.setMemberPhoto(jsonObject.optString(KEY_MEMBER_PHOTO));
        object.setId(jsonObject.optString(KEY_ID));
        object.setMountId(jsonObject.optInt(KEY_MOUNT_ID));
        object.setFullPath(jsonObject.optString(KEY_FULLPATH));
        object.setFileHash(jsonObject.optString(KEY_FILEHASH));
        object.setDir(jsonObject.optInt(KEY_DIR));
        JSONArray optJSONArray = jsonObject.optJSONArray(KEY_OPT);
        ArrayList<OptData> optDataList = new ArrayList<OptData>();
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); ++i) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                OptData optData = OptData.create(optJSONObject);
                // Entries for which OptData.create yields null are skipped.
                if (optData != null) {
                    optDataList.add(optData);
                    // The view flag is only ever set to true here and never cleared, so one "view"
                    // entry anywhere in the array is enough.
                    if(optData.getType().equals("view")){
                        object.setView(true);
                    }
                }
            }
        }
        JSONObject propertyJsonObject  = jsonObject.optJSONObject(KEY_PROPERTY);
        if(propertyJsonObject !=null) {
            // When the property object exists but has no "state" key, stat falls back to 0, which
            // is STAT_UNHANDLE.
            object.setStat(propertyJsonObject.optInt(KEY_STAT, 0));
        }
        object.setOptDataList(optDataList);
        return object;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public String getRenderContent() {
        return renderContent;
    }

    public void setRenderContent(String renderContent) {
        this.renderContent = renderContent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<OptData> getOptDataList() {
        return optDataList;
    }

    public void setOptDataList(ArrayList<OptData> optDataList) {
        this.optDataList = optDataList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public boolean isView() {
        return isView;
    }

    public void setView(boolean isView) {
        this.isView = isView;
    }
}
