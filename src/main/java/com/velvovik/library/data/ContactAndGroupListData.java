/*
 * Parses a request result Bundle into three lists taken from the response object: groups, contacts
 * and organisation members. Each list comes from its own JSON array, element by element through
 * GroupData.create, ContactData.create and MemberData.create, keeping only non-null results. On a
 * 200 response every list is set, empty when its array is missing; on other codes the lists stay
 * null and only the error fields are filled.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactAndGroupListData extends BaseData {
    /**
     * These three lists stay null unless create sees code 200.
     */
    private ArrayList<GroupData> groupList;
    private ArrayList<ContactData> contactList;
    private ArrayList<MemberData> memberList;

    private static final String KEY_GROUP_LIST = "groups";
    private static final String KEY_CONTACT_LIST = "contacts";
    private static final String KEY_ORG_LIST = "org_members";

    /**
     * 加载数据
     */
    public static ContactAndGroupListData create(Bundle bundle) {
        JSONObject json = null;
        try {
            // A missing or malformed response is swallowed here and makes create return null.
            json = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }

        ContactAndGroupListData result = null;
        if (json != null) {
            result = new ContactAndGroupListData();
            int code = bundle.getInt("code");
            result.setCode(code);
            // Non-200 responses keep only the server's error code and message; the lists are left
            // unset.
            if (code != 200) {
                result.setErrorCode(json.optInt("error_code"));
                result.setErrorMsg(json.optString("error_msg"));
            } else {

                JSONArray group = json.optJSONArray(KEY_GROUP_LIST);
                if (group != null) {
                    ArrayList<GroupData> tempGroup = new ArrayList<>();
                    for (int i = 0; i < group.length(); i++) {
                        JSONObject jsonGroup = group.optJSONObject(i);
                        GroupData groupData = GroupData.create(jsonGroup);
                        if (groupData != null) {
                            tempGroup.add(groupData);
                        }
                    }

                    result.setGroupList(tempGroup);
                } else {
                    // An absent groups array gives an empty list rather than null, so a 200 result
                    // can be iterated without null checks; the contact and member branches below
                    // do the same.
                    result.setGroupList(new ArrayList<GroupData>());
                }

                JSONArray contact = json.optJSONArray(KEY_CONTACT_LIST);
                if (contact != null) {
                    ArrayList<ContactData> tempContact = new ArrayList<>();
                    for (int i = 0; i < contact.length(); i++) {
                        JSONObject jsonContact = contact.optJSONObject(i);
                        // Elements that aren't JSON objects are skipped here before
                        // ContactData.create is called; the group and member loops pass such null
                        // elements to their create methods and keep the result only when it is
                        // non-null.
                        ContactData groupData = jsonContact == null ? null : ContactData.create(jsonContact);
                        if (groupData != null) {
                            tempContact.add(groupData);
                        }
                    }

                    result.setContactList(tempContact);
                } else {
                    result.setContactList(new ArrayList<ContactData>());
                }

                // The org_members array fills memberList with MemberData entries.
                JSONArray member = json.optJSONArray(KEY_ORG_LIST);
                if (member != null) {
                    ArrayList<MemberData> tempMember = new ArrayList<>();
                    for (int i = 0; i < member.length(); i++) {
                        JSONObject jsonContact = member.optJSONObject(i);
                        MemberData groupData = MemberData.create(jsonContact);
                        if (groupData != null) {
                            tempMember.add(groupData);
                        }
                    }

                    result.setMemberList(tempMember);
                } else {
                    result.setMemberList(new ArrayList<MemberData>());
                }
            }
        }
        return result;
    }

    public ArrayList<GroupData> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<GroupData> groupList) {
        this.groupList = groupList;
    }

    public ArrayList<ContactData> getContactList() {
        return contactList;
    }

    public void setContactList(ArrayList<ContactData> contactList) {
        this.contactList = contactList;
    }

    public ArrayList<MemberData> getMemberList() {
        return memberList;
    }

    public void setMemberList(ArrayList<MemberData> memberList) {
        this.memberList = memberList;
    }
}
