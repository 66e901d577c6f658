/*
 * Turns a Bundle holding a "code" int and a "response" string into one reminder-list result.
 * create expects a JSON array of reminders when the code is 200, and an error object for any other
 * code. remindCreate always expects an object and reads error fields only for codes other than
 * 200. Both return null when the response text does not parse as the JSON type they expect.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemindListData {
	
	private static final String KEY_ERRORMSG = "error_msg";
	private static final String KEY_ERRORCODE = "error_code";


	/**
	 * Copied from the Bundle. 200 is the only value either factory treats as success.
	 */
	private int code;
	private int error_code;
	private String error_msg;
	
	/**
	 * Filled only by create on code 200. It stays null after remindCreate and after a non-200
	 * create.
	 */
	private ArrayList<RemindData> fileList;
	
	public static RemindListData create(Bundle bundleData) {

		RemindListData obj = new RemindListData();
		int code = bundleData.getInt("code");
		obj.setCode(code);
		
		if(code==200){
			
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(bundleData.getString("response"));
			} catch (Exception e) {
			}
			if (jsonArray != null) {
				ArrayList<RemindData> remindDatas = new ArrayList<RemindData>();
				// Entries for which RemindData.create returns null are dropped, so an array of
				// three elements can give fewer than three reminders.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					RemindData obj1 = RemindData.create(jsonObject);
					if (obj1 != null) {
						remindDatas.add(obj1);
					}
				}
				obj.setFileList(remindDatas);
			}else{
				return null;
			}
		}else{
			// A missing error_code reads as 0 and a missing error_msg as "", so a parsed but empty
			// error body still returns an object.
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(bundleData.getString("response"));
			} catch (Exception e) {
			}
			if(jsonObject!=null){
				obj.setError_code(jsonObject.optInt(KEY_ERRORCODE));
				obj.setError_msg(jsonObject.optString(KEY_ERRORMSG));
			}else{
				return null;
			}
		}
		return obj;
	}
	
	/**
	 * On success only the code is set and no list is built, so getFileList returns null for
	 * results from this factory.
	 */
	public static RemindListData remindCreate(Bundle bundleData) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(bundleData.getString("response"));
		} catch (Exception e) {
		}
		if (jsonObject != null) {
			RemindListData obj = new RemindListData();
			int code = bundleData.getInt("code");
			obj.setCode(code);
			if (code != 200) {
				obj.setError_code(jsonObject.optInt(KEY_ERRORCODE));
				obj.setError_msg(jsonObject.optString(KEY_ERRORMSG));
			} 
			return obj;
		}
		return null;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public ArrayList<RemindData> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<RemindData> rowList) {
		this.fileList = rowList;
	}
}
