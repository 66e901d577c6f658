/*
 * Builds a list of ChatMessageData from a Bundle whose "response" holds a top-level JSON array,
 * handing each element to ChatMessageData.create and keeping the Bundle's "code" as the status.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMessageListData extends BaseData {

    private ArrayList<ChatMessageData> list;

    public static ChatMessageListData create(Bundle bundle) {
        int code = bundle.getInt("code");

        // Any non-200 code returns at once with only the code set, leaving the list null, so the
        // body is never parsed.
        if (code != 200) {
            ChatMessageListData chatMessageListData = new ChatMessageListData();
            chatMessageListData.setCode(code);
            return chatMessageListData;
        }

        JSONArray jsonArrayMyList = null;
        try {
            jsonArrayMyList = new JSONArray(bundle.getString("response"));
        } catch (Exception e) {
            // an unparsable response yields an empty list below
        }

        ChatMessageListData chatMessageListData = new ChatMessageListData();
        // An unparsable body still yields a non-null, empty list on code 200; elements that
        // ChatMessageData.create turns into null are dropped.
        if (jsonArrayMyList != null) {
            ArrayList<ChatMessageData> list = new ArrayList<ChatMessageData>();
            for (int i = 0; i < jsonArrayMyList.length(); i++) {
                JSONObject jsonObjectItem = jsonArrayMyList.optJSONObject(i);
                ChatMessageData chatMessageData = ChatMessageData
                        .create(jsonObjectItem);
                if (chatMessageData != null) {
                    list.add(chatMessageData);
                }
            }
            chatMessageListData.setList(list);
        } else {
            ArrayList<ChatMessageData> list = new ArrayList<ChatMessageData>();
            chatMessageListData.setList(list);
        }

        chatMessageListData.setCode(code);
        return chatMessageListData;
    }

    public ArrayList<ChatMessageData> getList() {
        return list;
    }

    public void setList(ArrayList<ChatMessageData> list) {
        this.list = list;
    }

}
