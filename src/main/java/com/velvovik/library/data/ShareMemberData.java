/*
 * Holds the sharing state built from one JSON object: a rights level with its name and
 * description, an add-enabled flag, a count, and lists of member contacts and groups. create fills
 * every field and always replaces a missing array with an empty list. Two helpers flatten those
 * lists into string arrays of member emails and group ids. The rights getter clamps out-of-range
 * values.
 */
package com.velvovik.library.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareMemberData {

    private static final String KEY_RIGHTS = "rights";
    private static final String KEY_RIGHTS_NAME = "rights_name";
    private static final String KEY_RIGHTS_DESCRIPTION = "rights_description";
    private static final String KEY_MEMBERS = "members";
    private static final String KEY_GROUPS = "groups";
    private static final String KEY_COUNT = "count";
    private static final String KEY_ADD_ENABLE = "add_enable";
    /**
     * Stored exactly as received. Only getRights applies the 0 to 2 range.
     */
    private int rights;
    private String rightsName;
    private String rightsDescription;
    private boolean addEnable;
    private int count;
    private ArrayList<ContactData> memberList;
    private ArrayList<GroupData> groupList;

    public int getRights() {
        // Values outside 0 to 2 read as 0. For example, a stored 5 or -1 gives 0, while 2 passes
        // through. The field itself keeps the raw value.
        if(rights<0||rights>2){
            return 0;
        }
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

    public String getRightsDescription() {
        return rightsDescription;
    }

    public void setRightsDescription(String rightsDescription) {
        this.rightsDescription = rightsDescription;
    }

    public boolean isAddEnable() {
        return addEnable;
    }

    public void setAddEnable(boolean addEnable) {
        this.addEnable = addEnable;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<ContactData> getMemberList() {
        return memberList;
    }

    public String[] getMemberEmailArray(){

        // The array length matches the list size, or is 0 when the list is null, so the result is
        // never null. For example, two contacts give a two-element array of their emails in list
        // order.
        String[] array=new String[memberList!=null?memberList.size():0];

        if(memberList!=null&&memberList.size()>0){
            for (int i=0;i<memberList.size();i++){
                array[i]=memberList.get(i).getEmail();
            }
        }

        return array;
    }

    public String[] getGroupiddArray(){

        String[] array=new String[groupList!=null?groupList.size():0];

        if(groupList!=null&&groupList.size()>0){
            for (int i=0;i<groupList.size();i++){
                // Each id is turned into a string by concatenation with "", so id 42 becomes "42".
                // The order follows the group list.
                array[i]=groupList.get(i).getGroupId()+"";
            }
        }

        return array;
    }

    public void setMemberList(ArrayList<ContactData> memberList) {
        this.memberList = memberList;
    }

    public ArrayList<GroupData> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<GroupData> groupList) {
        this.groupList = groupList;
    }

    public static ShareMemberData create(JSONObject jsonObject) {
        if (jsonObject != null) {
            ShareMemberData obj = new ShareMemberData();
            obj.setRights(jsonObject.optInt(KEY_RIGHTS));
            // add_enable is true only for the value 1. A missing key reads as 0.
            obj.setAddEnable(jsonObject.optInt(KEY_ADD_ENABLE) == 1);
            obj.setCount(jsonObject.optInt(KEY_COUNT));
            obj.setRightsName(jsonObject.optString(KEY_RIGHTS_NAME));
            obj.setRightsDescription(jsonObject.optString(KEY_RIGHTS_DESCRIPTION));
            JSONArray array = jsonObject.optJSONArray(KEY_MEMBERS);
            if (array != null) {
                ArrayList<ContactData> contactDatas = new ArrayList<ContactData>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject0 = array.optJSONObject(i);
                    // Non-object entries are skipped before ContactData.createShareMemeber runs.
                    // Null results are dropped, so the list can be shorter than the JSON array.
                    ContactData obj0 = jsonObject0 == null ? null : ContactData.createShareMemeber(jsonObject0);
                    if (obj0 != null) {
                        contactDatas.add(obj0);
                    }
                }
                obj.setMemberList(contactDatas);
            } else {
                // A missing "members" key gives an empty list, so after create getMemberList is
                // never null.
                obj.setMemberList(new ArrayList<ContactData>());
            }

            JSONArray groupArray = jsonObject.optJSONArray(KEY_GROUPS);
            if (groupArray != null) {
                ArrayList<GroupData> groupDatas = new ArrayList<GroupData>();
                for (int i = 0; i < groupArray.length(); i++) {
                    JSONObject group = groupArray.optJSONObject(i);
                    // Unlike the member loop, each group entry is passed on even when
                    // optJSONObject gave null. Only null results are dropped.
                    GroupData groupData = GroupData.createShareGroupData(group);
                    if (groupData != null) {
                        groupDatas.add(groupData);
                    }
                }
                obj.setGroupList(groupDatas);
            } else {
                // As with members, a missing "groups" key still leaves a non-null empty list for
                // getGroupList and getGroupiddArray.
                obj.setGroupList(new ArrayList<GroupData>());
            }

            return obj;
        }
        return null;
    }
}
