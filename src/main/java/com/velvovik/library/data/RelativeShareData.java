/*
 * Holds one shared file or folder entry parsed from a JSON object: its paths, hash, name, size,
 * icon, timestamp, rights, mount, sender and org-share value. create fills every field except
 * noData from optional keys, so absent keys become 0, false or empty strings instead of failing.
 * The two path getters add a trailing slash when dir is 1, so stored paths stay bare while callers
 * see folder paths ending in "/".
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class RelativeShareData {

    /**
     * These are the JSON key names read by create. "favorites" feeds the isfavourate flag and
     * "org_share" feeds orgShare.
     */
    private static final String KEY_DIR="dir";
    private static final String KEY_FULLPATH="fullpath";
    private static final String KEY_FILENAME="filename";
    private static final String KEY_FILEHASH="filehash";
    private static final String KEY_FROM_MEMBER_ID="from_member_id";
    private static final String KEY_FROM_MEMBER_NAME="from_member_name";
    private static final String KEY_MOUNT_ID="mount_id";
    private static final String KEY_SIZE="size";
    private static final String KEY_FAVORITES="favorites";
    private static final String KEY_FROM_FULLPATH="from_fullpath";
    private static final String KEY_RIGHTS="rights";
    private static final String KEY_RIGHTS_NAME="rights_name";
    private static final String KEY_ICON="icon";
    private static final String KEY_DATELINE="dateline";
    private static final String KEY_ORG_SHARE="org_share";

    private long size;
    /**
     * True only when the "favorites" key equals 1 in create; any other value, including a missing
     * key, gives false.
     */
    private boolean isfavourate;
    private String fullPath;
    private String fromFullPath;
    private String fileHash;
    private int dir;
    private String icon;
    private String fileName;
    /**
     * create never sets this, so it stays false unless a caller sets it.
     */
    private boolean noData;
    private long dateline;
    private int rights;
    private String rightsName;
    private int mountId;
    private int fromMemberId;
    private String fromMemberName;
    /**
     * The -1 default only survives when an instance is built without create, because create always
     * stores optInt's value, which is 0 for a missing key.
     */
    private int orgShare = -1;

    public int getFromMemberId() {
        return fromMemberId;
    }

    public void setFromMemberId(int fromMemberId) {
        this.fromMemberId = fromMemberId;
    }

    public String getFromMemberName() {
        return fromMemberName;
    }

    public void setFromMemberName(String fromMemberName) {
        this.fromMemberName = fromMemberName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public int getMountId() {
        return mountId;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    public boolean isIsfavourate() {
        return isfavourate;
    }

    public void setIsfavourate(boolean isfavourate) {
        this.isfavourate = isfavourate;
    }

    // directories (dir == 1) get a trailing slash
    public String getFullPath() {
        // Example: fullPath "docs/a" with dir 1 returns "docs/a/". With dir 0 or 2 it returns
        // "docs/a" unchanged, because only the exact value 1 adds the slash.
        return fullPath+(dir==1?"/":"");
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getFromFullPath() {
        // Uses the same dir test as getFullPath, so both paths agree on whether the entry is a
        // folder.
        return fromFullPath+(dir==1?"/":"");
    }

    public void setFromFullPath(String fromFullPath) {
        this.fromFullPath = fromFullPath;
    }

    public int getRights() {
        return rights;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public String getRightsName() {
        return rightsName;
    }

    public void setRightsName(String rightsName) {
        this.rightsName = rightsName;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }
    /**
     * Returns null only for null input. Every key is optional: optInt and optLong give 0 and
     * optString gives an empty string when a key is missing.
     */
    public static RelativeShareData create(JSONObject jsonObject){
        if(jsonObject==null){
            return null;
        }
        RelativeShareData data=new RelativeShareData();
        data.setDateline(jsonObject.optLong(KEY_DATELINE));
        // These setters only store values, and the getters apply the slash rule for dir at read
        // time, so the order of these calls does not matter.
        data.setDir(jsonObject.optInt(KEY_DIR));
        data.setFileHash(jsonObject.optString(KEY_FILEHASH));
        data.setFileName(jsonObject.optString(KEY_FILENAME));
        data.setFromFullPath(jsonObject.optString(KEY_FROM_FULLPATH));
        data.setFromMemberId(jsonObject.optInt(KEY_FROM_MEMBER_ID));
        data.setFromMemberName(jsonObject.optString(KEY_FROM_MEMBER_NAME));
        data.setFullPath(jsonObject.optString(KEY_FULLPATH));
        data.setIcon(jsonObject.optString(KEY_ICON));
        data.setIsfavourate(jsonObject.optInt(KEY_FAVORITES)==1);
        data.setMountId(jsonObject.optInt(KEY_MOUNT_ID));
        data.setRights(jsonObject.optInt(KEY_RIGHTS));
        data.setRightsName(jsonObject.optString(KEY_RIGHTS_NAME));
        data.setSize(jsonObject.optLong(KEY_SIZE));
        data.setOrgShare(jsonObject.optInt(KEY_ORG_SHARE));
        return data;
    }

    public boolean isNoData() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    public int getOrgShare() {
        return orgShare;
    }

    public void setOrgShare(int orgShare) {
        this.orgShare = orgShare;
    }
}
