/*
 * Turns a request result Bundle into a list of CompareMount entries, feeding each JSON element
 * through the matching CompareMount factory. create expects a JSON object holding a "list" array,
 * createSearch a bare JSON array.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompareMountList extends BaseData{
	private ArrayList<CompareMount> list;
	public final static String KEY_LIST = "list";

	public ArrayList<CompareMount> getList() {
		return list;
	}

	public void setList(ArrayList<CompareMount> list) {
		this.list = list;
	}


	public static CompareMountList create(Bundle bundle) {
		CompareMountList data = new CompareMountList();

		JSONObject json = null;
		try{
			json = new JSONObject(bundle.getString("response"));
		} catch (Exception e) {}

		// An unparsable response makes create return null; a non-200 code gives an empty list and
		// sets no error fields.
		if(json != null) {
			int code = bundle.getInt("code");
			data.setCode(code);
			if(code != 200) {
				data.setList(new ArrayList<CompareMount>());
			}
			else {
				JSONArray jsonArray = json.optJSONArray(CompareMountList.KEY_LIST);
				ArrayList<CompareMount> temp = new ArrayList<CompareMount>();
				if(jsonArray != null) {
					for(int i=0; i<jsonArray.length(); i++) {
						JSONObject jsonChild = jsonArray.optJSONObject(i);
						// Elements that aren't objects come back null from optJSONObject,
						// CompareMount.create then returns null, and the element is skipped.
						CompareMount tempChild = CompareMount.create(jsonChild);
						if(tempChild != null) {
							temp.add(tempChild);
						}
					}
				}
				data.setList(temp);
			}
			return data;
		}

		return null;
	}


	/**
	 * 生成库列表
	 */
	public static CompareMountList createSearch(Bundle bundle) {
		CompareMountList data = new CompareMountList();

		JSONArray json = null;
		try{
			json = new JSONArray(bundle.getString("response"));
		} catch (Exception e) {}


		// Unlike create, the code is read even when parsing failed, so this never returns null; a
		// 200 with an unparsable array yields an empty list.
		int code = bundle.getInt("code");
		data.setCode(code);
		if(code != 200) {
			data.setList(new ArrayList<CompareMount>());
		}
		else {
			ArrayList<CompareMount> temp = new ArrayList<CompareMount>();
			if(json != null) {
				for(int i=0; i<json.length(); i++) {
					JSONObject jsonChild = json.optJSONObject(i);
					CompareMount tempChild = CompareMount.createSearch(jsonChild);
					if(tempChild != null) {
						temp.add(tempChild);
					}
				}
			}
			data.setList(temp);
		}


		return data;
	}



}
