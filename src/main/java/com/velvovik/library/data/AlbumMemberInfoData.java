/*
 * Describes one album member, built either from a contact name and number through the two-argument
 * constructor or from a member response through create. create returns null for an unparseable
 * body. With code 200 it fills the mount id, phone, gender and avatar; with any other code it sets
 * only the code. The sort letters and invited value are never set here and stay at their defaults
 * until a caller sets them.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class AlbumMemberInfoData extends BaseData{
	private int mountId;
	// 性别
	private String gender;
	// 手机电话
	private String phoneNum;
	// 头像
	private String headImage;
	private String sortLetters; //显示数据拼音的首字母
	private int invited;
	private String phoneName;
	
	/**
	 * Leaves gender, avatar, mount id and code at their defaults.
	 */
	public AlbumMemberInfoData(String phoneName,String phoneNum) {
		this.phoneName = phoneName;
		this.phoneNum = phoneNum;
	}
	public AlbumMemberInfoData(){
		
	}
	public static AlbumMemberInfoData create(Bundle response){
		JSONObject jsonObject = null;
		try {
			 jsonObject = new JSONObject(response.getString("response"));
		} catch (Exception ex) {
		}
		if (jsonObject != null) {
			AlbumMemberInfoData data = new AlbumMemberInfoData();
			int code = response.getInt("code");
			data.setCode(code);		
			if(code == 200){
				// optInt gives 0 when "mount_id" is missing.
				data.setMountId(jsonObject.optInt("mount_id"));
				data.setPhoneNum(jsonObject.optString("phone"));
				data.setGender(jsonObject.optString("gender"));
				data.setHeadImage(jsonObject.optString("avatar"));
			}
			return data;
		}
		return null;
		
	}
	public int getMountId() {
		return mountId;
	}
	public void setMountId(int mountId) {
		this.mountId = mountId;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getHeadImage() {
		return headImage;
	}
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public String getPhoneName() {
		return phoneName;
	}
	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}
	public int getInvited() {
		return invited;
	}
	public void setInvited(int invited) {
		this.invited = invited;
	}
	
	
}
