/*
 * Holds one library mount together with its organisation and storage figures, and builds it from
 * server JSON in several shapes. The static factories read either a bare JSON object, as found in
 * list and search arrays, or a Bundle carrying a "response" string and a "code" int. The Bundle
 * forms return null when the response doesn't parse, and for any code other than 200 they fill
 * only the inherited code and error fields. The "property" text is parsed into a MountPropertyData
 * only when the object is built by the constructor or by create(JSONObject), so a later
 * setProperty leaves the parsed form unchanged. createHeader makes a placeholder entry flagged as
 * a header rather than a real mount.
 */
package com.velvovik.library.data;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CompareMount extends BaseData {

    /**
     * Stays -1 only when nothing sets it, as in createHeader; each JSON factory overwrites it with
     * optInt, which yields 0 when member_type is absent.
     */
    private int type = -1;

    /**
     * Creator or admin display name, exposed through getCreaterName and setCreaterName;
     * createHeader stores the header title here as well.
     */
    private String name;
    private String email;
    private boolean hasNew;
    private int orgId;
    private long lastMsgDateline;
    private int memberCount;
    /**
     * Starts as an empty string, unlike the other text fields, which stay null until set.
     */
    private String lastMsg = "";
    private String orgName;
    /**
     * Storage sizes here and in the org fields below are read with optLong, so a missing key gives
     * 0.
     */
    private long use;
    private long total;
    private long orgUse;
    private long orgTotal;
    private String orgDesc;
    private String orgBackgroud;
    private String orgLogUrl;
    private boolean orgFind;
    private int mountId;
    private int orgType;
    private int memberId;
    private String property;
    /**
     * Marks a list header made by createHeader; such an entry carries only the name.
     */
    private boolean isHeader;
    private long addDateline;
    /**
     * Parsed form of property; null when property was null or not a JSON object, and also when the
     * instance came from createSearch or a Bundle factory, none of which parse it.
     */
    private MountPropertyData mountPropertyData;

    /**
     * JSON keys; the admin_* pair is read by createSearch and create(Bundle, int), the member_*
     * pair by the other factories.
     */
    private final static String KEY_ADMIN_ID = "admin_id";
    private final static String KEY_ADMIN_NAME = "admin_name";
    private final static String KEY_MEMBER_COUNT = "member_count";
    private final static String KEY_MEMBER_EMAIL = "member_email";
    private final static String KEY_MEMBER_TYPE = "member_type";
    private final static String KEY_MOUNTID = "mount_id";
    private final static String KEY_MEMBER_ID = "member_id";
    private final static String KEY_ORGNAME = "org_name";
    private final static String KEY_ORGID = "org_id";
    private final static String KEY_ORG_FIND = "org_find";
    private final static String KEY_SIZE_TOTAL = "size_total";
    private final static String KEY_SIZE_USE = "size_use";
    private final static String KEY_MEMBER_NAME = "member_name";
    private final static String KEY_ORG_LOG_URL = "org_logo_url";
    private static final String KEY_ORG_DESCRIPTION = "org_description";
    private static final String KEY_BACKGROUND = "background";
    private static final String KEY_SIZE_ORG_USE = "size_org_use";
    private static final String KEY_SIZE_ORG_TOTAL = "size_org_total";
    private static final String KEY_ORG_BACKGROUND = "org_background";
    private static final String KEY_ORG_TYPE = "org_type";
    private static final String KEY_PROPERTY = "property";
    private static final String KEY_ADD_DATELINE = "add_dateline";

    public enum MemberType {
        SUPER_MANAGER, MANAGER, MEMBER, BOOKER

    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getOrgBackgroud() {
        return orgBackgroud;
    }

    public void setOrgBackgroud(String orgBackgroud) {
        this.orgBackgroud = orgBackgroud;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public long getLastMsgDateline() {
        return lastMsgDateline;
    }

    public void setLastMsgDateline(long lastMsgDateline) {
        this.lastMsgDateline = lastMsgDateline;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrgLogUrl() {
        return orgLogUrl;
    }

    public void setOrgLogUrl(String orgLogUrl) {
        this.orgLogUrl = orgLogUrl;
    }

    /**
     * Used by every factory, which then fills fields through the setters; fields not set keep
     * their declared defaults.
     */
    public CompareMount() {
    }

    /**
     * Builds a mount from values already known to the caller; unlike the setters, it also derives
     * mountPropertyData from the given property text.
     */
    public CompareMount(int mountid, String name, int orgId, String orgName, long use, long total,
                        long orguse, long orgtotal, String orgLogUrl, String orgDescription, boolean orgFind, int type,
                        String background, String preperty, int orgType, long addDateline) {
        this.mountId = mountid;
        this.name = name;
        this.orgId = orgId;
        this.orgName = orgName;
        this.use = use;
        this.total = total;
        this.orgUse = orguse;
        this.orgTotal = orgtotal;
        this.orgDesc = orgDescription;
        this.orgLogUrl = orgLogUrl;
        this.orgFind = orgFind;
        this.type = type;
        this.orgBackgroud = background;
        this.property = preperty;
        // Reads the property field, which the line above has just set from the argument, so this
        // must stay after that assignment.
        this.mountPropertyData = generateMountPropertyData(property);
        this.orgType = orgType;
        this.addDateline = addDateline;
    }

    public long getAddDateline() {
        return addDateline;
    }

    public void setAddDateline(long addDateline) {
        this.addDateline = addDateline;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public long getOrgTotal() {
        return orgTotal;
    }

    public void setOrgTotal(long orgTotal) {
        this.orgTotal = orgTotal;
    }

    public int getMountId() {
        return mountId;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    /**
     * Returns the name field, which holds member_name or admin_name depending on which factory
     * filled it.
     */
    public String getCreaterName() {
        return name;
    }

    public void setCreaterName(String name) {
        this.name = name;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public long getUse() {
        return use;
    }

    public void setUse(long use) {
        this.use = use;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getOrgUse() {
        return orgUse;
    }

    public void setOrgUse(long orgUse) {
        this.orgUse = orgUse;
    }

    /**
     * 加载数据
     */
    public static CompareMount create(JSONObject json) {

        // Returns null for a null object; otherwise missing keys fall back to the opt* defaults, 0
        // for numbers and an empty string for text.
        CompareMount data = null;
        if (json != null) {
            data = new CompareMount();
            data.setMountId(json.optInt(KEY_MOUNTID));
            data.setCreaterName(json.optString(KEY_MEMBER_NAME));
            data.setEmail(json.optString(KEY_MEMBER_EMAIL));
            data.setMemberId(json.optInt(KEY_MEMBER_ID));
            data.setType(json.optInt(KEY_MEMBER_TYPE));
            data.setOrgId(json.optInt(KEY_ORGID));
            data.setOrgName(json.optString(KEY_ORGNAME));
            data.setOrgUse(json.optLong(KEY_SIZE_ORG_USE));
            data.setOrgTotal(json.optLong(KEY_SIZE_ORG_TOTAL));
            data.setOrgLogUrl(json.optString(KEY_ORG_LOG_URL));
            data.setUse(json.optLong(KEY_SIZE_USE));
            data.setTotal(json.optLong(KEY_SIZE_TOTAL));
            data.setOrgDesc(json.optString(KEY_ORG_DESCRIPTION));
            // Only the integer 1 means true; 0, a missing key or any other number gives false.
            data.setOrgFind(json.optInt(KEY_ORG_FIND) == 1);
            data.setOrgBackgroud(json.optString(KEY_ORG_BACKGROUND));
            data.setMemberCount(json.optInt(KEY_MEMBER_COUNT, 0));
            data.setProperty(json.optString(KEY_PROPERTY));
            data.setOrgType(json.optInt(KEY_ORG_TYPE));
            data.setAddDateline(json.optLong(KEY_ADD_DATELINE));
            // Runs last because it reads the property stored just above; text that isn't a JSON
            // object leaves mountPropertyData null.
            data.mountPropertyData = generateMountPropertyData(data.getProperty());
        }

        return data;
    }

    /**
     * 初始化搜索库数据
     */
    public static CompareMount createSearch(JSONObject json) {
        // Same mapping as create(JSONObject) but for search results: name and id come from
        // admin_name and admin_id and the background from "background", while property, org type,
        // member id keys and add dateline differ or are not read, so getMountPropertyData returns
        // null.
        CompareMount data = null;
        if (json != null) {
            data = new CompareMount();
            data.setMountId(json.optInt(KEY_MOUNTID));
            data.setCreaterName(json.optString(KEY_ADMIN_NAME));
            data.setEmail(json.optString(KEY_MEMBER_EMAIL));
            data.setMemberId(json.optInt(KEY_ADMIN_ID));
            data.setType(json.optInt(KEY_MEMBER_TYPE));
            data.setOrgId(json.optInt(KEY_ORGID));
            data.setOrgName(json.optString(KEY_ORGNAME));
            data.setOrgUse(json.optLong(KEY_SIZE_ORG_USE));
            data.setOrgTotal(json.optLong(KEY_SIZE_ORG_TOTAL));
            data.setOrgLogUrl(json.optString(KEY_ORG_LOG_URL));
            data.setUse(json.optLong(KEY_SIZE_USE));
            data.setTotal(json.optLong(KEY_SIZE_TOTAL));
            data.setOrgDesc(json.optString(KEY_ORG_DESCRIPTION));
            data.setOrgFind(json.optInt(KEY_ORG_FIND) == 1);
            data.setOrgBackgroud(json.optString(KEY_BACKGROUND));
            data.setMemberCount(json.optInt(KEY_MEMBER_COUNT, 0));
        }

        return data;
    }

    public static CompareMount create(Bundle bundle) {
        JSONObject json = null;

        try {
            // A missing response string or one that isn't a JSON object throws; the exception is
            // swallowed and json stays null, so the method returns null rather than an object
            // carrying the code.
            json = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }

        CompareMount data = null;
        if (json != null) {
            data = new CompareMount();
            // The code is only read once the body has parsed; for any code other than 200 only
            // error_code and error_msg are copied.
            int code = bundle.getInt("code");
            data.setCode(code);
            if (code != 200) {
                data.setErrorCode(json.optInt("error_code"));
                data.setErrorMsg(json.optString("error_msg"));
            } else {
                // Mirrors create(JSONObject) without member_count, property, org_type and
                // add_dateline, so those keep their defaults and mountPropertyData stays null.
                data.setMountId(json.optInt(KEY_MOUNTID));
                data.setCreaterName(json.optString(KEY_MEMBER_NAME));
                data.setEmail(json.optString(KEY_MEMBER_EMAIL));
                data.setMemberId(json.optInt(KEY_MEMBER_ID));
                data.setType(json.optInt(KEY_MEMBER_TYPE));
                data.setOrgId(json.optInt(KEY_ORGID));
                data.setOrgName(json.optString(KEY_ORGNAME));
                data.setOrgUse(json.optLong(KEY_SIZE_ORG_USE));
                data.setOrgTotal(json.optLong(KEY_SIZE_ORG_TOTAL));
                data.setOrgLogUrl(json.optString(KEY_ORG_LOG_URL));
                data.setUse(json.optLong(KEY_SIZE_USE));
                data.setTotal(json.optLong(KEY_SIZE_TOTAL));
                data.setOrgDesc(json.optString(KEY_ORG_DESCRIPTION));
                data.setOrgFind(json.optInt(KEY_ORG_FIND) == 1);
                data.setOrgBackgroud(json.optString(KEY_ORG_BACKGROUND));
            }
        }

        return data;
    }

    /**
     * For callers that already know the mount id: the id comes from the argument rather than the
     * response, and the name and member id use the admin_* keys.
     */
    public static CompareMount create(Bundle bundle, int mountId) {
        JSONObject json = null;

        try {
            json = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }

        CompareMount data = null;
        if (json != null) {
            data = new CompareMount();
            int code = bundle.getInt("code");
            data.setCode(code);
            if (code != 200) {
                data.setErrorCode(json.optInt("error_code"));
                data.setErrorMsg(json.optString("error_msg"));
            } else {
                data.setMountId(mountId);
                data.setCreaterName(json.optString(KEY_ADMIN_NAME));
                data.setEmail(json.optString(KEY_MEMBER_EMAIL));
                data.setMemberId(json.optInt(KEY_ADMIN_ID));
                data.setType(json.optInt(KEY_MEMBER_TYPE));
                data.setOrgId(json.optInt(KEY_ORGID));
                data.setOrgName(json.optString(KEY_ORGNAME));
                data.setOrgUse(json.optLong(KEY_SIZE_ORG_USE));
                data.setOrgTotal(json.optLong(KEY_SIZE_ORG_TOTAL));
                data.setOrgLogUrl(json.optString(KEY_ORG_LOG_URL));
                data.setUse(json.optLong(KEY_SIZE_USE));
                data.setTotal(json.optLong(KEY_SIZE_TOTAL));
                data.setOrgDesc(json.optString(KEY_ORG_DESCRIPTION));
                data.setOrgFind(json.optInt(KEY_ORG_FIND) == 1);
                String background = json.optString(KEY_BACKGROUND);
                // TextUtils.isEmpty is true for both null and zero-length text, so a missing or
                // blank background falls back to org_background; for example a response with no
                // background key and org_background "b.png" stores b.png.
                if (!TextUtils.isEmpty(background)) {
                    data.setOrgBackgroud(background);
                } else {
                    data.setOrgBackgroud(json.optString(KEY_ORG_BACKGROUND));
                }
            }
        }

        return data;
    }

    /**
     * Creates a section header entry: isHeader is true, the title goes in the name field, and type
     * keeps its -1 default.
     */
    public static CompareMount createHeader(String name) {
        CompareMount data = new CompareMount();
        data.setHeader(true);
        data.setCreaterName(name);
        return data;
    }

    public MountPropertyData getMountPropertyData() {
        return mountPropertyData;
    }

    /**
     * Returns null for a null property and for text that org.json can't parse as an object, after
     * printing the stack trace; otherwise hands the parsed object to MountPropertyData.create.
     */
    private static MountPropertyData generateMountPropertyData(String property) {
        if (property != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(property);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                return MountPropertyData.create(jsonObject);
            }

        }
        return null;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getOrgDesc() {
        return orgDesc;
    }

    public void setOrgDesc(String orgDesc) {
        this.orgDesc = orgDesc;
    }

    public boolean isOrgFind() {
        return orgFind;
    }

    public void setOrgFind(boolean orgFind) {
        this.orgFind = orgFind;
    }


}
