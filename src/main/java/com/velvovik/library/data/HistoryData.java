/*
 * Builds a plain holder for one history entry from a JSON object and exposes its values through
 * getters and setters. Only the static create method reads JSON. It copies the top-level fields,
 * then hands the nested property object and the top-level mount id together to
 * HistoryPropertyData.create, so the nested object does not need to carry that id itself.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class HistoryData {

	/**
	 * JSON key names read by create; changing one changes which field of the server response is
	 * read.
	 */
	private final static String KEY_ACT_NAME =   "act_name";
	private final static String KEY_MEMBER_PHOTO =   "member_photo";
	private final static String KEY_DATELINE =   "dateline";
	private final static String KEY_PROPERTY =   "property";
	private final static String KEY_MOUNT_ID =   "mount_id";
	private final static String KEY_MEMBER_NAME = "member_name";
	private String act;
	private String avatar;
	private long dateline;
	private String renderContent;
	private HistoryPropertyData historyPropertyData;
	private String memberName;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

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

	public HistoryPropertyData getHistoryPropertyData() {
		return historyPropertyData;
	}

	public void setHistoryPropertyData(HistoryPropertyData historyPropertyData) {
		this.historyPropertyData = historyPropertyData;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	/**
	 * Returns null for a null input and otherwise always returns a new object. Missing keys fall
	 * back to the org.json defaults: 0 for the dateline and an empty string for the text fields.
	 */
	public static HistoryData create(JSONObject jsonObject){
		if(jsonObject==null){
			return  null;
		}
		HistoryData historyData = new HistoryData();
		historyData.setDateline(jsonObject.optLong(KEY_DATELINE));
		historyData.setAvatar(jsonObject.optString(KEY_MEMBER_PHOTO));
		historyData.setAct(jsonObject.optString(KEY_ACT_NAME));
		historyData.setMemberName(jsonObject.optString(KEY_MEMBER_NAME));
		int mountId  = jsonObject.optInt(KEY_MOUNT_ID);
		historyData.setHistoryPropertyData(HistoryPropertyData.create(jsonObject.optJSONObject(KEY_PROPERTY),mountId));
		return historyData;
	}
}
