/*
 * Parses a transfer history response into AlbumHistoryData records, each with sender and receiver
 * ids and names, a count, a dateline and its files as maps. Only JSONException is caught while
 * parsing, so other exceptions reach the caller, and an unparseable body returns null. Code 200
 * fills the list; other codes set the error code and message.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumHistoryDataList extends BaseData {
	public static final String KEY_LIST = "list";
	private ArrayList<AlbumHistoryData> list;
	public static AlbumHistoryDataList create(Bundle response) {
		AlbumHistoryDataList data = new AlbumHistoryDataList();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response.getString("response"));
		} catch (JSONException e) {
		}
		if (jsonObject != null) {
			int code = response.getInt("code");
			data.setCode(code);
			if(code == 200){
				ArrayList<AlbumHistoryData> list = new ArrayList<AlbumHistoryData>();
				JSONArray array = jsonObject.optJSONArray(KEY_LIST);
				// A missing "list" array counts as length 0, giving an empty list.
				int length = array == null ? 0 : array.length();
				for(int i = 0;i<length;i++){
					AlbumHistoryData temp = new AlbumHistoryData();
					JSONObject temObject = array.optJSONObject(i);
					temp.setRecordId(temObject.optInt("id"));
					temp.setFromId(temObject.optInt("from_id"));
					temp.setFromName(temObject.optString("from_name"));
					temp.setToId(temObject.optInt("to_id"));
					temp.setToName(temObject.optString("to_name"));
					// The "fcount" value is stored through setFount.
					temp.setFount(temObject.optInt("fcount"));
					temp.setDateline(temObject.optInt("dateline"));
					JSONArray jsonArray = temObject.optJSONArray("files");
					ArrayList<HashMap> arrayList = new ArrayList<HashMap>();
					int size = jsonArray == null ? 0 : jsonArray.length();
					for(int j = 0;j<size;j++){
						JSONObject object = jsonArray.optJSONObject(j);
						// Each map holds the raw opt values under "fname", "fhash" and "fsize", so
						// a missing key is stored as null and a number stays a number.
						// {"fname":"a.jpg","fsize":1024} gives fhash null and fsize the Integer
						// 1024.
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("fname", object.opt("fname"));
						map.put("fhash", object.opt("fhash"));
						map.put("fsize", object.opt("fsize"));
						arrayList.add(map);
					}
					temp.setFiles(arrayList);
					list.add(temp);
				}
				data.setList(list);
			}else{
				// The error fields come from a second parse of the same response string; if that
				// parse fails, create returns null.
				JSONObject jsonObject2 = null;
				try {
					jsonObject2 = new JSONObject(response.getString("response"));
				} catch (Exception ex) {
				}
				if(jsonObject2 == null){
					return null;
				}
				data.setErrorCode(jsonObject2.optInt("error_code"));
				data.setErrorMsg(jsonObject2.optString("error_msg"));
			}
			return data;
		}
		return null;
	}
	public ArrayList<AlbumHistoryData> getList() {
		return list;
	}
	public void setList(ArrayList<AlbumHistoryData> list) {
		this.list = list;
	}
}
