/*
 * Wraps a single group name read from the "group_name" key of a JSON object. It returns null for a
 * null object and "" for a missing key.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class ShareGroup extends BaseData {

    private static final String KEY_GROUPNAME = "group_name";
    private String groupName;

    /**
     * Only the name is set. The code inherited from BaseData is not touched here.
     */
    public static ShareGroup create(JSONObject jsonObject) {
        if (jsonObject != null) {
            ShareGroup obj = new ShareGroup();
            obj.setGroupName(jsonObject.optString(KEY_GROUPNAME));
            return obj;
        }
        return null;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
