/*
 * Describes a contact group in one of two JSON shapes: a plain list entry (id, name, member count)
 * or a share entry (group id, group name, group count and delete and edit permissions). Each
 * factory fills only its own set of fields and leaves the others at their defaults, and both
 * return null for a null object.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class GroupData {
	private static final String KEY_GROUP_COUNT = "group_count";
	private static final String KEY_GROUP_NAME = "group_name";
	private static final String KEY_DEL_ENABLE = "del_enable";
	private static final String KEY_GROUP_ID= "group_id";
	private static final String KEY_EDIT_ENABLE= "edit_enable";
	private static final String KEY_ID= "id";
	private static final String KEY_NAME= "name";
	private static final String KEY_MEMBER_COUNT= "member_count";
	private int id;
	private int memberCount;
	private String name;
	
	/**
	 * Selection is not read from JSON; it changes only through setSelected.
	 */
	private boolean isSelected;
	
	private int groupCount;
	private String groupName;
	private boolean delEnable;
	private int groupId;
	private boolean editEnable;
	
	/**
	 * The share-shape fields stay null, 0 or false here, so for these objects callers must read
	 * id, name and memberCount, not groupId, groupName or groupCount.
	 */
	public static GroupData create(JSONObject jo){
		if(jo != null){
			GroupData groupData = new GroupData();
			groupData.setId(jo.optInt(KEY_ID));
			groupData.setMemberCount(jo.optInt(KEY_MEMBER_COUNT));
			groupData.setName(jo.optString(KEY_NAME));
			return groupData;
		}
		
		return null;
	}
	
	public static GroupData createShareGroupData(JSONObject jo){
		if(jo != null){
			GroupData groupData = new GroupData();
			groupData.setGroupName(jo.optString(KEY_GROUP_NAME));
			// Each permission is true only when the value is exactly 1; an absent key or any other
			// number gives false.
			groupData.setDelEnable(jo.optInt(KEY_DEL_ENABLE)==1);
			groupData.setGroupId(jo.optInt(KEY_GROUP_ID));
			groupData.setEditEnable(jo.optInt(KEY_EDIT_ENABLE)==1);
			groupData.setGroupCount(jo.optInt(KEY_GROUP_COUNT));
			return groupData;
		}
		return null;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isDelEnable() {
		return delEnable;
	}

	public void setDelEnable(boolean delEnable) {
		this.delEnable = delEnable;
	}

	public boolean isEditEnable() {
		return editEnable;
	}

	public void setEditEnable(boolean editEnable) {
		this.editEnable = editEnable;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
}
