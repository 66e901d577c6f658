/*
 * Reads one org member from a JSON object into read-only fields. It is exposed only through
 * getters, so a member cannot be changed after create.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/** A member of an org: id, name, email, avatar and member type (0 owner, 1 manager, 2 member ...). */
public class MemberData {
    private int memberId;
    private String memberName = "";
    private String memberEmail = "";
    private String avatar = "";
    private int memberType;

    /**
     * Null JSON gives null. Missing keys give 0 for numbers and "" for text.
     */
    public static MemberData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        MemberData data = new MemberData();
        // The id stays 0 when "member_id" is absent, so 0 here is not a real member.
        data.memberId = json.optInt("member_id");
        data.memberName = json.optString("member_name");
        data.memberEmail = json.optString("member_email");
        data.avatar = json.optString("avatar");
        data.memberType = json.optInt("member_type");
        return data;
    }

    public int getMemberId() { return memberId; }
    public String getMemberName() { return memberName; }
    public String getMemberEmail() { return memberEmail; }
    public String getAvatar() { return avatar; }
    public int getMemberType() { return memberType; }
}
