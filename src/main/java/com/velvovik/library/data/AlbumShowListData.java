/*
 * Turns a network result carried in a Bundle, with a JSON body under "response" and a status under
 * "code", into a list of AlbumShowData entries. On code 200, create walks the "files" array and
 * fills each entry from its own fields and a nested "property" object. It looks up the sender's
 * avatar in the "members" map through getAvatar. On any other code it keeps only the server's
 * error_code and error_msg. A comparator ordering entries newest dateline first is also declared.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumShowListData extends BaseData {
    public static final String KEY_LIST = "files";

    private ArrayList<AlbumShowData> list;

    /**
     * Returns null only when the response text is not a JSON object; otherwise it returns a result
     * whose list is set on code 200 and left null on any other code.
     */
    public static AlbumShowListData create(Bundle bundle) {
        AlbumShowListData albumShowListData = new AlbumShowListData();
        JSONObject jsonObject = null;
        int code;

        try {
            jsonObject = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
            // an unparsable response yields null below
        }

        if (jsonObject != null) {
            code = bundle.getInt("code");
            albumShowListData.setCode(code);

            if (code == 200) {
                ArrayList<AlbumShowData> list = new ArrayList<AlbumShowData>();
                JSONArray jsonArrayMyList = jsonObject.optJSONArray("files");
                JSONObject members = jsonObject.optJSONObject("members");
                // The null check in the loop condition turns a missing "files" array into an empty
                // list rather than a failure.
                for (int i = 0; jsonArrayMyList != null && i < jsonArrayMyList.length(); i++) {
                    AlbumShowData albumShowData = new AlbumShowData();
                    JSONObject jsonObjectItem = jsonArrayMyList.optJSONObject(i);
                    albumShowData.setSender(jsonObjectItem.optString("sender"));
                    albumShowData.setReceiver(jsonObjectItem.optString("recevier"));
                    albumShowData.setDateline(jsonObjectItem.optLong("dateline"));
                    albumShowData.setFilehash(jsonObjectItem.optString("filehash"));
                    albumShowData.setUuidHash(jsonObjectItem.optString("hash"));
                    albumShowData.setRefer(jsonObjectItem.optString("refer"));
                    albumShowData.setSearchId(jsonObjectItem.optString("id"));

                    JSONObject property = jsonObjectItem.optJSONObject("property");
                    String cipherType = property.optString("secret");
                    // An absent or empty "secret" becomes 0, while a value such as "2" is parsed
                    // to 2.
                    albumShowData.setCipherType(Integer.valueOf(cipherType.equals("") ? "0"
                            : property.optString("secret")));
                    albumShowData.setCommentCount(property.optInt("topic_number"));

                    String avatar = getAvatar(members, albumShowData.getSender());

                    albumShowData.setAvatar(avatar);
                    list.add(albumShowData);
                }
                albumShowListData.setList(list);
            } else {
                albumShowListData.setErrorCode(jsonObject.optInt("error_code"));
                albumShowListData.setErrorMsg(jsonObject.optString("error_msg"));
            }
            return albumShowListData;
        }

        return null;
    }

    /**
     * optString yields "" when the sender has no avatar field; if members is null or lacks the
     * sender, the resulting exception is caught and "" is returned as well.
     */
    public static String getAvatar(JSONObject members, String sender) {
        String avatar = "";
        try {
            JSONObject senderObject = members.optJSONObject(sender);
            avatar = senderObject.optString("avatar");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return avatar;
    }

    public void setList(ArrayList<AlbumShowData> list) {
        this.list = list;
    }

    public ArrayList<AlbumShowData> getList() {
        return list;
    }

    /**
     * Sorts by dateline descending: for datelines 5 and 3 the first test fails and returns -1,
     * placing 5 first; equal datelines fall through both tests to 0.
     */
    private static class MyComparator implements Comparator<AlbumShowData> {

        @Override
        public int compare(AlbumShowData lhs, AlbumShowData rhs) {
            boolean b = lhs.getDateline() <= rhs.getDateline();

            if (!b) {
                return -1;
            }

            b = lhs.getDateline() >= rhs.getDateline();
            if (!b) {
                return 1;
            }

            return 0;
        }

    }

}
