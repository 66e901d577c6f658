/*
 * Wraps a single member name read from the "member_name" key of a JSON object. It returns null for
 * a null object and "" for a missing key.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class ShareMember {

    private static final String KEY_MEMBER_NAME = "member_name";
    private String memberName;

    /**
     * A present object always gives a non-null result, even when it lacks the key.
     */
    public static ShareMember create(JSONObject jsonObject) {
        if (jsonObject != null) {
            ShareMember obj = new ShareMember();
            obj.setMemberName(jsonObject.optString(KEY_MEMBER_NAME));
            return obj;
        }
        return null;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

}
