/*
 * Parses one Bundle response into five lists: share groups, share members, history, remarks and
 * reminders, each read from its own array key of a single JSON object. create records the code
 * first. For codes other than 200 it returns an error-only object. On 200 it runs the five private
 * builders, which share no state. Each builder returns an empty list when its key is absent and
 * skips elements its factory turns into null. Null is returned only when the response does not
 * parse as a JSON object.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SideBarDataList extends BaseData{
	
	private static final String KEY_REMIND_MEMBERS = "remind_members";
	private static final String KEY_HISTORY = "history";
	private static final String KEY_SHARE_GROUPS = "share_groups";
	private static final String KEY_SHARE_MEMBERS = "share_members";
	private static final String KEY_REMARK = "remark";
	
	private ArrayList<HistoryData> historyList;
	private ArrayList<RemarkData> remarkList;
	private ArrayList<ShareMember> shareMemberList;
	private ArrayList<ShareGroup> shareGroupList;
	private ArrayList<RemindData> remindList;
	
	
	public ArrayList<RemindData> getRemindList() {
		return remindList;
	}

	public void setRemindList(ArrayList<RemindData> remindList) {
		this.remindList = remindList;
	}

	public ArrayList<RemarkData> getRemarkList() {
		return remarkList;
	}

	public void setRemarkList(ArrayList<RemarkData> remarkList) {
		this.remarkList = remarkList;
	}

	public ArrayList<HistoryData> getHistoryList() {
		return historyList;
	}

	public void setHistoryList(ArrayList<HistoryData> historyList) {
		this.historyList = historyList;
	}

	public ArrayList<ShareGroup> getShareGroupList() {
		return shareGroupList;
	}

	public void setShareGroupList(ArrayList<ShareGroup> shareGroupList) {
		this.shareGroupList = shareGroupList;
	}

	public ArrayList<ShareMember> getShareMemberList() {
		return shareMemberList;
	}

	public void setShareMemberList(ArrayList<ShareMember> shareMemberList) {
		this.shareMemberList = shareMemberList;
	}
	
	public static SideBarDataList create(Bundle bundleData) {

		// The code is set before parsing, but if parsing fails this object is dropped and null is
		// returned. Callers therefore cannot read the code from a failed parse.
		SideBarDataList obj = new SideBarDataList();
		int code = bundleData.getInt("code");
		obj.setCode(code);
		
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(bundleData.getString("response"));
		} catch (Exception e) {
		}
		
		if(jsonObject!=null){

			if (code != 200) {
				obj.setErrorCode(jsonObject.optInt("error_code"));
				obj.setErrorMsg(jsonObject.optString("error_msg"));
				// This early return leaves all five lists null. On success each list is non-null,
				// even when empty.
				return obj;
			}
			// Each builder reads a different key of the same object and writes nothing shared, so
			// the order of these five calls does not change the result.
			obj.setShareGroupList(SideBarDataList.createShareGroup(jsonObject));
			obj.setShareMemberList(SideBarDataList.createShareMember(jsonObject));
			obj.setHistoryList(SideBarDataList.createHistory(jsonObject));
			obj.setRemarkList(SideBarDataList.createRemark(jsonObject));
			obj.setRemindList(SideBarDataList.createRemind(jsonObject));
			return obj;
		}
		return null;
	}
	
	/**
	 * All five builders follow this shape. For example, a "history" array of [{...}, 7] passes
	 * null for the 7 to the factory and keeps only the non-null results.
	 */
	private static ArrayList<HistoryData> createHistory(JSONObject jsonObject){
		JSONArray jsonArray=jsonObject.optJSONArray(KEY_HISTORY);
		if(jsonArray==null){
			return new ArrayList<HistoryData>();
		}
		
		ArrayList<HistoryData> historyDatas=new ArrayList<HistoryData>();
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jsonObject0=jsonArray.optJSONObject(i);
			// HistoryData.create receives whatever optJSONObject returns, including null for
			// non-object elements. Only non-null results are kept.
			HistoryData obj=HistoryData.create(jsonObject0);
			if(obj!=null){
				historyDatas.add(obj);
			}
		}
		return historyDatas;
	}
	
	private static ArrayList<RemarkData> createRemark(JSONObject jsonObject){
		JSONArray jsonArray=jsonObject.optJSONArray(KEY_REMARK);
		if(jsonArray==null){
			return new ArrayList<RemarkData>();
		}
		
		ArrayList<RemarkData> remarkDatas=new ArrayList<RemarkData>();
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jsonObject0=jsonArray.optJSONObject(i);
			// RemarkData.create returns null for a null element, so non-object entries in "remark"
			// are dropped. An array of [{...}, "x"] yields one remark.
			RemarkData obj=RemarkData.create(jsonObject0);
			if(obj!=null){
				remarkDatas.add(obj);
			}
		}
		
		return remarkDatas;
	}
	
	private static ArrayList<ShareMember> createShareMember(JSONObject jsonObject){
		JSONArray jsonArray=jsonObject.optJSONArray(KEY_SHARE_MEMBERS);
		if(jsonArray==null){
			return new ArrayList<ShareMember>();
		}
		ArrayList<ShareMember> shareMembers=new ArrayList<ShareMember>();
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jsonObject0=jsonArray.optJSONObject(i);
			// ShareMember.create returns null for a null element, so non-object entries in
			// "share_members" are skipped.
			ShareMember obj=ShareMember.create(jsonObject0);
			if(obj!=null){
				shareMembers.add(obj);
			}
		}
		return shareMembers;
	}
	
	private static ArrayList<ShareGroup> createShareGroup(JSONObject jsonObject){
		JSONArray jsonArray=jsonObject.optJSONArray(KEY_SHARE_GROUPS);
		if(jsonArray==null){
			return new ArrayList<ShareGroup>();
		}
		ArrayList<ShareGroup> shareGroups=new ArrayList<ShareGroup>();
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jsonObject0=jsonArray.optJSONObject(i);
			// ShareGroup.create returns null for a null element, so non-object entries in
			// "share_groups" are skipped.
			ShareGroup obj=ShareGroup.create(jsonObject0);
			if(obj!=null){
				shareGroups.add(obj);
			}
		}
		return shareGroups;
	}
	
	private static ArrayList<RemindData> createRemind(JSONObject jsonObject){
		// Reminders come from the "remind_members" key, not from a key named after reminders.
		JSONArray jsonArray=jsonObject.optJSONArray(KEY_REMIND_MEMBERS);
		if(jsonArray==null){
			return new ArrayList<RemindData>();
		}
		ArrayList<RemindData> remindDatas=new ArrayList<RemindData>();
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jsonObject0=jsonArray.optJSONObject(i);
			RemindData obj=RemindData.create(jsonObject0);
			if(obj!=null){
				remindDatas.add(obj);
			}
		}
		return remindDatas;
	}

}
