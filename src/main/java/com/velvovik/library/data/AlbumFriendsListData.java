/*
 * Parses a friends response into a list of AlbumMemberInfoData, taking phone, gender and avatar
 * from each entry of the "friends" array. An unparseable body returns null. A non-200 code returns
 * an object with only the code set and an empty list; no error fields are read.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumFriendsListData extends BaseData {
	private ArrayList<AlbumMemberInfoData> albumMemberInfoDatas;

	/**
	 * The list is created here, so getAlbumMemberInfoDatas never returns null unless a caller sets
	 * null.
	 */
	public AlbumFriendsListData() {
		albumMemberInfoDatas = new ArrayList<AlbumMemberInfoData>();
	}

	public static AlbumFriendsListData create(Bundle response) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response.getString("response"));
		} catch (Exception ex) {
		}
		if (jsonObject != null) {
			AlbumFriendsListData data = new AlbumFriendsListData();
			int code = response.getInt("code");
			data.setCode(code);
			if (code == 200) {
				JSONArray jsonArray = jsonObject.optJSONArray("friends");
				if (jsonArray != null) {
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject object = jsonArray.optJSONObject(i);
						AlbumMemberInfoData temp = new AlbumMemberInfoData();
						temp.setPhoneNum(object.optString("phone"));
						temp.setGender(object.optString("gender"));
						temp.setHeadImage(object.optString("avatar"));
						// Adds straight to the private field, which create can reach because it is
						// in the same class.
						data.albumMemberInfoDatas.add(temp);
					}
				}
			}

			return data;
		}
		return null;
	}

	public ArrayList<AlbumMemberInfoData> getAlbumMemberInfoDatas() {
		return albumMemberInfoDatas;
	}

	public void setAlbumMemberInfoDatas(ArrayList<AlbumMemberInfoData> albumMemberInfoDatas) {
		this.albumMemberInfoDatas = albumMemberInfoDatas;
	}

}
