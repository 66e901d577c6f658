/*
 * Builds a join request from one JSON object. create returns null for a null object, and absent
 * keys leave the member and org ids at 0 and the member name empty.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/** A pending join request: who asks and for which org. */
public class ValidData {
    private int memberId;
    private String memberName = "";
    private int orgId;

    public static ValidData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        ValidData data = new ValidData();
        data.memberId = json.optInt("member_id");
        data.memberName = json.optString("member_name");
        data.orgId = json.optInt("org_id");
        return data;
    }

    public int getMemberId() { return memberId; }
    public String getMemberName() { return memberName; }
    public int getOrgId() { return orgId; }
}
