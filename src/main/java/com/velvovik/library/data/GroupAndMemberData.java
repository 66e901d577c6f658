/*
 * Represents one row of a group member list: a current member, a pending invite, or a header row
 * known only by headType. Each kind has its own static factory that reads different JSON keys, and
 * create and createInvite return null for a null object.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class GroupAndMemberData {
	public static final String KEY_MEMBER_ID = "member_id";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_MEMBER_USERNAME = "username";
	public static final String KEY_MEMBER_NAME = "member_name";
	public static final String KEY_MEMBER_CONTACT_PHONE = "contact_phone";
	public static final String KEY_MEMBER_CONTACT_EMAIL = "contact_email";
	public static final String KEY_ACCEPT_MEMBER_ID = "accept_member_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_UUID = "guid";

	/**
	 * Header types passed to createHeader and kept in headType; rows from create or createInvite
	 * keep the default 0.
	 */
	public static final int HEAD_ADD = 1;
	public static final int HEAD_DEL = 2;
	public static final int HEAD_SELF= 3;
	
	private int memberId;
	private String userName;
	private String phone;
	private String email;
	private String name;
	private int headType;
	private boolean isInvited;
	/**
	 * logUrl holds the avatar value and starts empty; both JSON factories overwrite it through
	 * optString.
	 */
	private String logUrl = "";
	private String guid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogUrl() {
		return logUrl;
	}

	public void setLogUrl(String logUrl) {
		this.logUrl = logUrl;
	}

	/**
	 * Builds a current member from the member_* and contact_* keys and marks it invited; guid is
	 * left null.
	 */
	public static GroupAndMemberData create(JSONObject jo) {
		if(jo != null){
			GroupAndMemberData data = new GroupAndMemberData();
			data.setName(jo.optString(KEY_MEMBER_NAME));
			data.setLogUrl(jo.optString(KEY_AVATAR));
			data.setUserName(jo.optString(KEY_MEMBER_USERNAME));
			data.setMemberId(jo.optInt(KEY_MEMBER_ID));
			data.setPhone(jo.optString(KEY_MEMBER_CONTACT_PHONE));
			data.setEmail(jo.optString(KEY_MEMBER_CONTACT_EMAIL));
			data.setInvited(true);
			return data;
		}
		return null;
	}

	/**
	 * Builds a pending invite: the id comes from accept_member_id, name and email from the plain
	 * name and email keys, and guid from "guid". userName stays null and isInvited stays false,
	 * which is the field that tells these rows apart from those made by create.
	 */
	public static GroupAndMemberData createInvite(JSONObject jo) {
		if(jo != null){
			GroupAndMemberData data = new GroupAndMemberData();
			data.setName(jo.optString(KEY_NAME));
			data.setLogUrl(jo.optString(KEY_AVATAR));
			data.setMemberId(jo.optInt(KEY_ACCEPT_MEMBER_ID));
			data.setPhone(jo.optString(KEY_MEMBER_CONTACT_PHONE));
			data.setEmail(jo.optString(KEY_EMAIL));
			data.setGuid(jo.optString(KEY_UUID));
			return data;
		}
		return null;
	}
	
	/**
	 * A header row carries only its type; every other field is null, 0 or false, except logUrl,
	 * which stays empty.
	 */
	public static GroupAndMemberData createHeader(int type){
		GroupAndMemberData data = new GroupAndMemberData();
		data.setHeadType(type);
		return data;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getHeadType() {
		return headType;
	}

	public void setHeadType(int headType) {
		this.headType = headType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isInvited() {
		return isInvited;
	}

	public void setInvited(boolean isInvited) {
		this.isInvited = isInvited;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
}
