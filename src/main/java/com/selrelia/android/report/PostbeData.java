/*
 * Holds one event record with column annotations: an id, a function id, a creation time in
 * milliseconds, and a map of custom key/value pairs. The id joins the creation time, the MD5 of
 * the buffered device id and a three-digit number, and isValid checks a stored id against that
 * layout.
 */
package com.selrelia.android.report;

import android.text.TextUtils;

import com.selrelia.android.core.PnrLog;
import com.selrelia.android.core.PnrTools;
import com.selrelia.android.core.SecurityTools;
import org.xutils.db.annotation.Column;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class PostbeData {

	// 后台录入的_id 标识
	@Column(name = "RID", isId = true)
	protected String buryingId;
	//应用地图对应的功能节点
	@Column(name = "FID")
	protected String functionId;
	//录入该数据的毫秒值
	@Column(name = "TIME")
	protected String createTime;
	//录入的自定义信息K/V对
	@Column(name = "DATA")
	protected HashMap customs = new HashMap();

	private static final Random sr = new Random(12345);



	/**
	 * Used when a record is rebuilt from the database; no id or time is set.
	 */
	public PostbeData() {

	}

	public PostbeData(String functionId) {
		// A null or empty function id is stored as "0", as in the setter.
		this.functionId = TextUtils.isEmpty(functionId) ? "0" : functionId;
		this.createTime = String.valueOf(new Date().getTime());
		// Reads Postbe3.appContext, which only init sets. nextInt(899) gives 0 to 898, so the
		// suffix is always 100 to 998.
		this.buryingId = createTime + SecurityTools.md5(PnrTools.bufferUniqueDeviceID(Postbe3.appContext)) + (sr.nextInt(899) + 100);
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

	public HashMap getCustoms() {
		if(customs == null) {
			customs = new HashMap();
		}
		return customs;
	}

	public void setCustoms(HashMap customs) {
		this.customs = customs;
	}

	boolean isValid() {
		if (!TextUtils.isEmpty(buryingId)) {
			String prefix = createTime + SecurityTools.md5(PnrTools.bufferUniqueDeviceID(Postbe3.appContext));
			// A suffix of "512" matches [1-9]\d{2}, while "05" or "1000" fails, as does any id
			// whose prefix was built from a different createTime.
			return buryingId.startsWith(prefix) && buryingId.substring(prefix.length()).matches("[1-9]\\d{2}");
		} else {
			return false;
		}
	}

	public void addCustoms(String key, String value) {
		if (key != null) {
			if (customs == null) {
				customs = new HashMap();
			}
			// A duplicate key is only logged, and its value is replaced.
			if (customs.containsKey(key)) {
				PnrLog.w("REPORT-POSTBE", "Put Override [" + key + "] >> " + value);
			}
			customs.put(key, value);
		}
	}

	@Override
	public String toString() {
		try{
			return getClass().getSimpleName() + ": " + new Gson().toJson(this);
		}catch (Exception e) {
			return super.toString();
		}
	}
}
