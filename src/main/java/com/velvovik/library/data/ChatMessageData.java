/*
 * Builds one chat message from a JSON object and keeps the file metadata as raw JSON text, which
 * is parsed only when getJsonMetaData asks for it. All string fields start as "", so a message
 * built by create or the constructor never holds null strings unless a setter passes one.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/** One chat message of an org: sender, receiver (the org id), type, text, file metadata JSON, state. */
public class ChatMessageData {
    private String content = "";
    private String meteData = "";
    private String receiver = "";
    private String sender = "";
    private String type = "";
    private int status;
    private long time;

    /**
     * A missing key gives "" for text and 0 for numbers, so a partial object still yields a
     * message.
     */
    public static ChatMessageData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        ChatMessageData data = new ChatMessageData();
        data.content = json.optString("content");
        data.sender = json.optString("sender");
        data.receiver = json.optString("receiver");
        data.type = json.optString("type");
        data.time = json.optLong("time");
        // The status is read from the key "stat".
        data.status = json.optInt("stat");
        JSONObject meta = json.optJSONObject("metadata");
        // Metadata sent as an object is stored as its JSON text. Otherwise whatever string form
        // the key has is kept, which is "" when the key is missing.
        data.meteData = meta != null ? meta.toString() : json.optString("metadata");
        return data;
    }

    /** The file metadata parsed; null when the message carries none. */
    public ChatMetaData getJsonMetaData() {
        // Parses the stored text on each call. Text that is not a JSON object, such as "", throws
        // inside the try and returns null.
        try {
            return ChatMetaData.create(new JSONObject(meteData));
        } catch (Exception e) {
            return null;
        }
    }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getMeteData() { return meteData; }
    public void setMeteData(String meteData) { this.meteData = meteData; }
    public String getReceiver() { return receiver; }
    public void setReceiver(String receiver) { this.receiver = receiver; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
