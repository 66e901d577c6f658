/*
 * Parses a group roster response Bundle into two lists: current members built by
 * GroupAndMemberData.create from "members", and pending invites built by createInvite from
 * "invites". Status and error fields are stored through the BaseData setters.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAndMemberListData extends BaseData {
	public static final String KEY_MEMBERS = "members";
	public static final String KEY_INVITES = "invites";
	
	private ArrayList<GroupAndMemberData> list;
	private ArrayList<GroupAndMemberData> inviteList;
	
	/**
	 * Returns null when the response string cannot be parsed. On success getJSONArray throws if a
	 * key is absent, and the catch leaves any list not yet set as null: a missing "members" leaves
	 * both lists null, while a missing "invites" leaves only inviteList null.
	 */
	public static GroupAndMemberListData create(Bundle result){
		JSONObject jo = null;
		try {
			jo = new JSONObject(result.getString("response"));
		} catch (Exception e) {
		}

		if (jo != null){
			GroupAndMemberListData data = new GroupAndMemberListData();
			// An absent code reads as 0 and takes the error branch.
			int code = result.getInt("code");
			
			data.setCode(code);
			if (code != 200) {
				data.setErrorCode(jo.optInt("error_code"));
				data.setErrorMsg(jo.optString("error_msg"));
			} else {
				try {
					
					JSONArray ja = jo.getJSONArray(KEY_MEMBERS);
					if (ja != null) {
						GroupAndMemberData member = null;
						JSONObject jobject = null;
						ArrayList<GroupAndMemberData> list = new ArrayList<GroupAndMemberData>();
						for (int i = 0; i < ja.length(); i++) {
							jobject = ja.optJSONObject(i);
							member = GroupAndMemberData.create(jobject);
							// Items that are not JSON objects come back null from the factory and
							// are skipped rather than added.
							if (member != null) {
								list.add(member);
							}
						}
						data.setList(list);
					}else{
						data.setList(new ArrayList<GroupAndMemberData>());
					}
					
					JSONArray jaInvite = jo.getJSONArray(KEY_INVITES);
					if (jaInvite != null) {
						GroupAndMemberData member = null;
						JSONObject jobjectInvites = null;
						ArrayList<GroupAndMemberData> list = new ArrayList<GroupAndMemberData>();
						for (int i = 0; i < jaInvite.length(); i++) {
							jobjectInvites = jaInvite.optJSONObject(i);
							member = GroupAndMemberData.createInvite(jobjectInvites);
							if (member != null) {
								list.add(member);
							}
						}
						data.setInviteList(list);
					}else{
						data.setInviteList(new ArrayList<GroupAndMemberData>());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			return data;
		}
		return null;
	}

	public ArrayList<GroupAndMemberData> getList() {
		return list;
	}

	public void setList(ArrayList<GroupAndMemberData> list) {
		this.list = list;
	}

	public ArrayList<GroupAndMemberData> getInviteList() {
		return inviteList;
	}

	public void setInviteList(ArrayList<GroupAndMemberData> inviteList) {
		this.inviteList = inviteList;
	}
}
