/*
 * Turns a response Bundle into members grouped by member type. On code 200 the "response" string
 * is parsed as a JSON array, and each element goes through MemberData.create into one of three
 * lists stored in a SparseArray. On any other code the string is parsed as a JSON object that
 * carries error details.
 */
package com.velvovik.library.data;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberListData extends BaseData {

	public final static int memberType[] = {0, 1, 2};
	/**
	 * Maps a member type to its list; create fills keys 0, 1 and 2 after a successful parse.
	 */
	private SparseArray<ArrayList<MemberData>> mMemberDataSparse = new SparseArray<ArrayList<MemberData>>();

	public static MemberListData create(Bundle data) {
		MemberListData memberListData = new MemberListData();
		int code = data.getInt("code");
		memberListData.setCode(code);
		if (code == 200) {
			JSONArray dataArray = null;
			try {
				dataArray = new JSONArray(data.getString("response"));
			} catch (Exception e) {
			}
			if (dataArray != null) {
				ArrayList<MemberData> list0 = new ArrayList<MemberData>();
				ArrayList<MemberData> list1 = new ArrayList<MemberData>();
				ArrayList<MemberData> list2 = new ArrayList<MemberData>();
				for (int i = 0; i < dataArray.length(); ++i) {
					JSONObject jsonObject = dataArray.optJSONObject(i);
					MemberData memberData = MemberData.create(jsonObject);
					// Entries for which MemberData.create yields null are skipped, and members
					// whose type is not 0, 1 or 2 are dropped.
					if (memberData != null) {
						switch (memberData.getMemberType()) {
							case 0:
								list0.add(memberData);
								break;
							case 1:
								list1.add(memberData);
								break;
							case 2:
								list2.add(memberData);
								break;
							default:
								break;
						}
					}
				}
				// All three keys are set even when a list is empty, so after a successful parse
				// getMemberList returns a list rather than null for types 0 to 2.
				memberListData.setMemberList(0, list0);
				memberListData.setMemberList(1, list1);
				memberListData.setMemberList(2, list2);
			}else{
				return  null;
			}
		} else{
			JSONObject dataObject = null;
			try {
				dataObject = new JSONObject(data.getString("response"));
			} catch (Exception e) {
			}

			if (dataObject == null) {
				return null;
			}
			memberListData.setErrorCode(dataObject.optInt("error_code"));
			memberListData.setErrorMsg(dataObject.optString("error_msg"));
		}
		return memberListData;
	}

	public static MemberListData createContact(Bundle data){
		return  null;
	}

	/**
	 * Returns null for any type that was never set, because SparseArray.get yields null for a
	 * missing key.
	 */
	public ArrayList<MemberData> getMemberList(int type) {
		return mMemberDataSparse.get(type);
	}

	public void setMemberList(int type, ArrayList<MemberData> memberList) {
		mMemberDataSparse.put(type, memberList);
	}
}
