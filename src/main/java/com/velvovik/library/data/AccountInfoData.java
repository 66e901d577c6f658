/*
 * Turns an account response into a value object: the Bundle carries a status in "code" and a JSON
 * body in "response". A body that cannot be parsed yields null. Code 200 fills the member fields,
 * and any other code fills only the error code and message from the body. createEmpty gives an
 * object with every field at its default.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;

public class AccountInfoData {
	private static final String KEY_MEMBER_PHONE = "member_phone";
	private static final String KEY_MEMBER_NAME = "member_name";
	private static final String KEY_MEMBER_ID = "member_id";
	private static final String KEY_PHOTOURL = "avatar";
	private static final String KEY_EMAIL = "member_email";
	private static final String KEY_FAVOURITE_NAME = "favorite_names";
	private static final String KEY_ERRORMSG = "error_msg";
	private static final String KEY_ERRORCODE = "error_code";
	private static final String KEY_YUNKU_COUNT = "yunku_count";

	private String photourl;
	private String memberName;
	private int yunkuCount;
	/**
	 * Starts at -1 and stays there for createEmpty and non-200 results; a 200 body without
	 * member_id sets it to 0.
	 */
	private int memberId = -1;
	private String memberPhone;
	private String email;
	private ArrayList<String> favourList;
	/**
	 * Taken from the Bundle, not the JSON body. Bundle.getInt gives 0 when the key is missing,
	 * which lands in the error branch.
	 */
	private int code;
	private int error_code;
	private String error_msg;

	public static AccountInfoData create(Bundle response) {
		JSONObject jsonObject = null;
		// Parse errors are swallowed so that create returns null instead of throwing.
		try {
			jsonObject = new JSONObject(response.getString("response"));
		} catch (Exception ex) {
		}
		if (jsonObject != null) {
			AccountInfoData accountInfoData = new AccountInfoData();
			int code = response.getInt("code");
			accountInfoData.setCode(code);
			if (code == 200) {
				accountInfoData.setMemberId(jsonObject.optInt(KEY_MEMBER_ID));
				accountInfoData.setEmail(jsonObject.optString(KEY_EMAIL));
				accountInfoData.setMemberName(jsonObject.optString(KEY_MEMBER_NAME));
				accountInfoData.setMemberId(jsonObject.optInt(KEY_MEMBER_ID));
				accountInfoData.setPhotourl(jsonObject.optString(KEY_PHOTOURL));
				accountInfoData.setMemberPhone(jsonObject.optString(KEY_MEMBER_PHONE));
				accountInfoData.setYunkuCount(jsonObject.optInt(KEY_YUNKU_COUNT));
				JSONObject favourObj = jsonObject.optJSONObject(KEY_FAVOURITE_NAME);
				// The list always starts with "recent", followed by the values under keys "1" up
				// to the object's length. {"1":"A","2":"B"} gives ["recent","A","B"], while
				// {"1":"A","3":"C"} gives ["recent","A",""] because key "2" is missing and
				// optString returns an empty string.
				ArrayList<String> favourList = new ArrayList<String>();
				favourList.add("recent");
				for (int i = 0; favourObj != null && i < favourObj.length(); i++) {
					favourList.add(favourObj.optString("" + (i + 1)));
				}
				accountInfoData.setFavourList(favourList);
			} else {
				// Missing error fields become 0 and an empty string.
				accountInfoData.setErrnoCode(jsonObject.optInt(KEY_ERRORCODE));
				accountInfoData.setErrnoMsg(jsonObject.optString(KEY_ERRORMSG));
			}
			return accountInfoData;
		}
		return null;
	}

	public static AccountInfoData createEmpty() {
		return new AccountInfoData();
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * The Errno accessors read and write the same error_code and error_msg fields that getErrorMsg
	 * returns.
	 */
	public int getErrnoCode() {
		return error_code;
	}

	public void setErrnoCode(int errno_code) {
		this.error_code = errno_code;
	}

	public String getErrorMsg() {
		return error_msg;
	}

	public void setErrnoMsg(String errno_msg) {
		this.error_msg = errno_msg;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getMemberPhone() {
		return memberPhone;
	}

	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}

	public ArrayList<String> getFavourList() {
		return favourList;
	}

	public void setFavourList(ArrayList<String> favourList) {
		this.favourList = favourList;
	}

	public int getYunkuCount() {
		return yunkuCount;
	}

	public void setYunkuCount(int yunkuCount) {
		this.yunkuCount = yunkuCount;
	}

}
