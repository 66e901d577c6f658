/*
 * Turns a response Bundle into a batch of message updates. The "response" string is parsed as a
 * JSON object, and the Bundle's "code" int decides whether error details or update data are read.
 * On success the newest dateline, the update count and the "updates" array are taken from the
 * JSON, and each array element goes through MessageData.create.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListData extends BaseData {

    private final static String KEY_NEW_DATELINE = "dateline";
    private final static String KEY_UPDATE_COUNTS = "update_count";
    private final static String KEY_UPDATES = "updates";

    /**
     * Both default to 0, which is also what they keep after an error response.
     */
    private int new_dateline = 0;
    private int new_count = 0;
    private ArrayList<MessageData> list;

    public int getNewCount() {
        return new_count;
    }

    public void setNewCount(int count) {
        this.new_count = count;
    }

    public int getNewDateline() {
        return new_dateline;
    }

    public void setNewDateline(int dateline) {
        this.new_dateline = dateline;
    }

    public static MessageListData create(Bundle data) {
        JSONObject dataObject = null;

        try {
            dataObject = new JSONObject(data.getString("response"));
        } catch (Exception e) {
        }

        if (dataObject != null) {
            MessageListData messageListData = new MessageListData();
            // The code is recorded after either branch, so callers can read it on both error and
            // success results; a missing "code" reads as 0 and counts as an error.
            int code = data.getInt("code");
            if (code != 200) {
                messageListData.setErrorCode(dataObject.optInt("error_code"));
                messageListData.setErrorMsg(dataObject.optString("error_msg"));
            } else {
                messageListData.setNewDateline(dataObject.optInt(KEY_NEW_DATELINE));
                messageListData.setNewCount(dataObject.optInt(KEY_UPDATE_COUNTS));
                JSONArray jsonArray = dataObject.optJSONArray(KEY_UPDATES);
                // list stays null when "updates" is missing or not an array; elements for which
                // MessageData.create returns null are skipped.
                if (jsonArray != null) {
                    ArrayList<MessageData> list = new ArrayList<MessageData>();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        MessageData messageData = MessageData.create(jsonObject);
                        if (messageData != null) {
                            list.add(messageData);
                        }
                    }
                    messageListData.setList(list);
                }
            }
            messageListData.setCode(code);
            return messageListData;
        }
        return null;
    }

    public ArrayList<MessageData> getList() {
        return list;
    }

    public void setList(ArrayList<MessageData> list) {
        this.list = list;
    }
}
