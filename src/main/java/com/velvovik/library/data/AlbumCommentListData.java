/*
 * Parses a comment list response into BaseData's code and error fields plus a list of
 * AlbumCommentData, returning null when the body is not parseable. Code 200 fills the list from
 * the "topic" array and passes the "count" string to setKey; other codes set the error code and
 * message.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumCommentListData extends BaseData {
	public static final String KEY_LIST = "topic";
	private ArrayList<AlbumCommentData> list;
	public static AlbumCommentListData create(Bundle response) {
		AlbumCommentListData data = new AlbumCommentListData();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response.getString("response"));
		} catch (Exception ex) {
		}
		if (jsonObject != null) {
			int code = response.getInt("code");
			data.setCode(code);
			if(code == 200){
				data.setKey(jsonObject.optString("count"));
				ArrayList<AlbumCommentData> list = new ArrayList<AlbumCommentData>();
				JSONArray array = jsonObject.optJSONArray(KEY_LIST);
				// A missing "topic" array gives an empty list, not null.
				for(int i = 0;array != null && i<array.length();i++){
					JSONObject temObject = array.optJSONObject(i);
					AlbumCommentData commentData = new AlbumCommentData();
					// The comment id comes from the "timeline" field.
					commentData.setId(temObject.optString("timeline"));
					commentData.setSender(temObject.optString("sender"));
					commentData.setMessage(temObject.optString("message"));
					// dateline must be a numeric string. A missing or non-numeric value makes
					// Long.valueOf throw NumberFormatException out of create, since this line is
					// outside the try.
					commentData.setDateline(Long.valueOf(temObject.optString("dateline")));
					list.add(commentData);
				}
				data.setList(list);
			}else{
				data.setErrorCode(jsonObject.optInt("error_code"));
				data.setErrorMsg(jsonObject.optString("error_msg"));
			}
			return data;
		}
		return null;
	}
	private void setList(ArrayList<AlbumCommentData> list) {
		this.list = list;
	}
	public ArrayList<AlbumCommentData> getList(){
		return list;
	}
}
