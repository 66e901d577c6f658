/*
 * Builds a friend record from one JSON object. create never returns null: for a null object, or
 * for missing keys, the member id stays 0 and name, phone and avatar stay empty, because optInt
 * gives 0 and optString gives "" for absent keys.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/** A friend of the photo album: member id, name, phone and avatar. */
public class PhotoFriendInfoData {
    private int memberId;
    private String name = "";
    private String phone = "";
    private String avatar = "";

    public static PhotoFriendInfoData create(JSONObject json) {
        PhotoFriendInfoData data = new PhotoFriendInfoData();
        if (json != null) {
            data.memberId = json.optInt("member_id");
            data.name = json.optString("name");
            data.phone = json.optString("phone");
            data.avatar = json.optString("avatar");
        }
        return data;
    }

    public int getMemberId() { return memberId; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getAvatar() { return avatar; }
}
