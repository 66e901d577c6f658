/*
 * Parses a response Bundle whose body is a JSON array of shared entries into a list of
 * RelativeShareData. For a non-200 status it instead reads error_code and error_msg from a JSON
 * object body.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelativeShareListData extends BaseData{
    private ArrayList<RelativeShareData> list;

    /**
     * For a 200 code the response must parse as a JSON array; otherwise the result is null.
     */
    public static RelativeShareListData create(Bundle bundle){
        // Parsing as an array fails for error bodies, which are objects. That failure is expected
        // and only matters when the status is 200.
        JSONArray jsonArray=null;
        try{
            jsonArray=new JSONArray(bundle.getString("response"));
        }catch (Exception e){

        }

        if(jsonArray==null && bundle.getInt("code")==200){
            return null;
        }
        RelativeShareListData relativeShareListData=new RelativeShareListData();
        int code=bundle.getInt("code");
        relativeShareListData.setCode(code);
        // On errors the list stays null and the body is parsed a second time, as an object. If
        // that parse also fails, only the status code is set.
        if(code!=200){
            JSONObject jsonObject=null;
            try{
                jsonObject=new JSONObject(bundle.getString("response"));
            }catch (Exception e){

            }
            if(jsonObject!=null){
                relativeShareListData.setErrorCode(jsonObject.optInt("error_code"));
                relativeShareListData.setErrorMsg(jsonObject.optString("error_msg"));
            }
        }else{
            if(jsonArray==null){
                return relativeShareListData;
            }
            ArrayList<RelativeShareData> arrayList=new ArrayList<RelativeShareData>();
            for(int i=0;i<jsonArray.length();i++){
                // Elements that are not objects give null from optJSONObject and from
                // RelativeShareData.create, and are skipped.
                JSONObject jsonObject=jsonArray.optJSONObject(i);
                RelativeShareData relativeShareData=RelativeShareData.create(jsonObject);
                if(relativeShareData!=null){
                    arrayList.add(relativeShareData);
                }
            }
            relativeShareListData.setList(arrayList);
        }
        return relativeShareListData;
    }

    public ArrayList<RelativeShareData> getList() {
        return list;
    }

    public void setList(ArrayList<RelativeShareData> list) {
        this.list = list;
    }
}
