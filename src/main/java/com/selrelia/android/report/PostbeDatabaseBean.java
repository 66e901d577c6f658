/*
 * Stores a PostbeData as a database row with the same four columns, except that the custom map is
 * kept as JSON text. The constructor serialises a PostbeData into this form, and toPostbeData
 * parses it back, so Postbe3 can move records between tables and rebuild them for upload.
 */
package com.selrelia.android.report;

import android.text.TextUtils;

import org.xutils.db.annotation.Column;
import com.google.gson.Gson;

import java.util.HashMap;

class PostbeDatabaseBean {
	// 后台录入的_id 标识
	@Column(name = "RID", isId = true)
	private String buryingId;
	//应用地图对应的功能节点
	@Column(name = "FID")
	private String functionId;
	//录入该数据的毫秒值
	@Column(name = "TIME")
	private String createTime;
	//录入的自定义信息K/V对
	@Column(name = "DATA")
	private String customs;

	public PostbeDatabaseBean() {
	}

	PostbeDatabaseBean(PostbeData resData) {
		// A null PostbeData leaves every field null.
		if (resData != null) {
			this.functionId = !TextUtils.isEmpty(resData.functionId) ? resData.functionId : "0";
			this.buryingId = resData.buryingId;
			this.createTime = resData.createTime;
			this.customs = new Gson().toJson(resData.customs);
		}
	}

	public String getBuryingId() {
		return buryingId;
	}

	public void setBuryingId(String buryingId) {
		this.buryingId = buryingId;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = TextUtils.isEmpty(functionId) ? "0" : functionId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCustoms() {
		return customs;
	}

	public void setCustoms(String customs) {
		this.customs = customs;
	}

	PostbeData toPostbeData() {
		PostbeData data = new PostbeData();
		data.setBuryingId(this.buryingId);
		data.setCreateTime(this.createTime);
		data.setFunctionId(this.functionId);
		try {
			// If parsing throws, the record keeps the empty map PostbeData starts with.
			data.setCustoms(new Gson().fromJson(this.customs, HashMap.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public String toString() {
		return buryingId + ":" + super.toString();
	}
}
