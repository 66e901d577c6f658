/*
 * Parses a Bundle's "response" JSON object into share text: title, content, url, image and a qr
 * string. For codes other than 200 it fills only the inherited error fields. For 200 it fills the
 * five share fields. Either way the object is returned, so callers tell the cases apart by the
 * code. The factory returns null only when the response does not parse as an object.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import org.json.JSONObject;

public class ShareContentData extends BaseData {

    private static final String KEY_ERRORMSG = "error_msg";
    private static final String KEY_ERRORCODE = "error_code";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_URL = "url";
    public static final String KEY_IMG = "img";
    public static final String KEY_QR = "qr";

    /**
     * The fields start as empty strings, so an error result returns "" from these getters rather
     * than null.
     */
    private String title = "";
    private String content = "";
    private String url = "";
    private String img = "";
    private String qr = "";

    public static ShareContentData create(Bundle bundleData) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundleData.getString("response"));
        } catch (Exception e) {
        }
        if (jsonObject != null) {
            ShareContentData obj = new ShareContentData();
            int code = bundleData.getInt("code");
            obj.setCode(code);
            // Both branches fall through to the same return. No factory path here yields null once
            // parsing succeeded.
            if (code != 200) {
                obj.setErrorCode(jsonObject.optInt(KEY_ERRORCODE));
                obj.setErrorMsg(jsonObject.optString(KEY_ERRORMSG));
            } else {
                obj.setTitle(jsonObject.optString(KEY_TITLE));
                obj.setContent(jsonObject.optString(KEY_CONTENT));
                obj.setUrl(jsonObject.optString(KEY_URL));
                obj.setImg(jsonObject.optString(KEY_IMG));
                obj.setQr(jsonObject.optString(KEY_QR));
            }
            return obj;
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

}
