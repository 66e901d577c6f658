/*
 * Parses a JSON string describing a release: version, download url, file name, file hash, file
 * size and a memo. It takes raw text rather than a Bundle and reads no status code. It returns
 * null when the text is not a JSON object. Missing string keys become "" and a missing size
 * becomes 0.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class VersionData extends BaseData {
    private static final String KeyUrl = "url";
    private static final String KeyVersion = "version";
    private static final String KeyMemo = "memo";
    private static final String KeyFilename = "filename";
    private static final String KeyFilehash = "filehash";
    private static final String KeyFilesize = "filesize";
    private String version;
    private String url;
    /**
     * Held as a long and read with optLong, so sizes above the int range are kept whole.
     */
    private long filesize;
    private String filename;
    private String filehash;
    private String memo;

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilehash() {
        return filehash;
    }

    public void setFilehash(String filehash) {
        this.filehash = filehash;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Every field is filled from a single parse, so a returned object never has a null string
     * field. Absent keys give "".
     */
    public static VersionData create(String jsonString) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (Exception e) {
        }

        if (jsonObject != null) {
            VersionData obj = new VersionData();
            obj.setUrl(jsonObject.optString(KeyUrl));
            obj.setVersion(jsonObject.optString(KeyVersion));
            obj.setUrl(jsonObject.optString(KeyUrl));
            obj.setFilename(jsonObject.optString(KeyFilename));
            obj.setMemo(jsonObject.optString(KeyMemo));
            obj.setFilehash(jsonObject.optString(KeyFilehash));
            // A missing or unparseable filesize reads as 0, which callers cannot tell apart from a
            // real empty file.
            obj.setFilesize(jsonObject.optLong(KeyFilesize));
            return obj;
        }
        return null;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
