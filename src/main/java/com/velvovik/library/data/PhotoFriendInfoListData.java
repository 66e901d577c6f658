/*
 * Parses a response Bundle into a status code and then one of two results. On status 200 it builds
 * a list of PhotoFriendInfoData from the body's "list" array; on any other status it reads the
 * body's error_code and error_msg.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/// 公开相册的friends
public class PhotoFriendInfoListData extends BaseData{
    private ArrayList<PhotoFriendInfoData> list=null;

    /**
     * Returns null when the body is not valid JSON, and the instance built at the start is then
     * discarded.
     */
    public static PhotoFriendInfoListData create(Bundle bundle){
        PhotoFriendInfoListData data=new PhotoFriendInfoListData();
        JSONObject jsonObject=null;
        try{
            jsonObject=new JSONObject(bundle.getString("response"));
        }catch (JSONException e){}
        if(jsonObject!=null){
            int code=bundle.getInt("code");
            data.setCode(code);
            if(code==200){
                JSONArray albumFriendsJSONArray=jsonObject.optJSONArray("list");
                ArrayList<PhotoFriendInfoData> albumFriendInfoArrayList=new ArrayList<PhotoFriendInfoData>();
                // A missing "list" array gives a length of 0, so the result holds an empty list
                // rather than null.
                int length=albumFriendsJSONArray!=null?albumFriendsJSONArray.length():0;
                for(int i=0;i<length;i++){
                    JSONObject albumFriendsItemJSONObject=albumFriendsJSONArray.optJSONObject(i);
                    // Every element is added as returned, with no null filtering here, so the list
                    // has one entry per array element.
                    PhotoFriendInfoData albumFriendInfoData=PhotoFriendInfoData.create(albumFriendsItemJSONObject);
                    albumFriendInfoArrayList.add(albumFriendInfoData);
                }
                data.setList(albumFriendInfoArrayList);

            }else{
                // On this error path the list field stays null.
                int errorCode=jsonObject.optInt("error_code");
                String errorMsg=jsonObject.optString("error_msg");
                data.setErrorCode(errorCode);
                data.setErrorMsg(errorMsg);
            }
            return data;
        }
        return null;

    }

    public ArrayList<PhotoFriendInfoData> getList() {
        return list;
    }

    public void setList(ArrayList<PhotoFriendInfoData> list) {
        this.list = list;
    }
}
