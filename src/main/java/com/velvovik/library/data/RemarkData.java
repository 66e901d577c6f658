/*
 * Builds remark records, each a dateline number and a render content string, either from one JSON
 * object or from a Bundle whose "response" is a JSON array. From the Bundle, only the array's
 * first element is read. Missing keys fall back to the org.json defaults of 0 and the empty
 * string.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemarkData extends BaseData{
	
	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_RENDER_CONTENT = "render_content";

	
	private long dateline;
	private String renderContent;
	
	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public String getRenderContent() {
		return renderContent;
	}

	public void setRenderContent(String renderContent) {
		this.renderContent = renderContent;
	}

	public static RemarkData create(JSONObject jsonObject) {
		if (jsonObject != null) {
			RemarkData obj = new RemarkData();
			obj.setDateline(jsonObject.optLong(KEY_DATELINE));
			obj.setRenderContent(jsonObject.optString(KEY_RENDER_CONTENT));
			return obj;
		}
		return null;
	}
	
	/**
	 * Returns null when "response" does not parse as a JSON array. An empty array yields a bare
	 * object that holds only the code, whatever that code is. A non-empty array with any code
	 * other than 200 yields null.
	 */
	public static RemarkData create(Bundle bundleData){
		
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(bundleData.getString("response"));
		} catch (Exception e) {
			
		}
		if(jsonArray!=null){
			RemarkData obj=new RemarkData();
			int code=bundleData.getInt("code");
			if(jsonArray.length()>0){
				JSONObject jsonObject = jsonArray.optJSONObject(0);
				if (code == 200) {
					obj = create(jsonObject);
				}else{
					return null;
				}
			}
			obj.setCode(code);
			return obj;
		}
		
		return null;
	}
	
	
}
