/*
 * Turns a response Bundle, holding a "code" int and a JSON "response" string, into a list of
 * NeedRefreshData built from the "sysmsg" array, plus the top-level dateline.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeedRefreshListData extends BaseData{

    private static final String KEY_DATELINE="dateline";
    private static final String KEY_SYSMSG="sysmsg";

    private ArrayList<NeedRefreshData> list;

    private long dateline;

    /**
     * Returns null when the response string cannot be parsed, including for a null bundle, since
     * every exception in the parse is caught. The code is stored whatever its value, and no error
     * fields are read.
     */
    public static NeedRefreshListData create(Bundle bundle){
        JSONObject jsonObject=null;
        try{
            jsonObject=new JSONObject(bundle.getString("response"));
        }catch (Exception e){

        }

        if(jsonObject==null){
            return  null;
        }
        NeedRefreshListData data=new NeedRefreshListData();
        data.setCode(bundle.getInt("code"));
        data.setDateline(jsonObject.optLong(KEY_DATELINE));

        JSONArray jsonArray=jsonObject.optJSONArray(KEY_SYSMSG);
        // A missing "sysmsg" array gives an empty list rather than null, so callers can iterate
        // getList directly.
        if(jsonArray==null){
            data.setList(new ArrayList<NeedRefreshData>());
            return  data;
        }
        ArrayList<NeedRefreshData> needRefreshDatas=new ArrayList<NeedRefreshData>();
        for(int i=0;i<jsonArray.length();i++){
            // Elements that are not objects give null here and again from NeedRefreshData.create,
            // and are dropped, so the list can be shorter than the array.
            JSONObject needRefreshStr=jsonArray.optJSONObject(i);
            NeedRefreshData needRefreshData=NeedRefreshData.create(needRefreshStr);
            if(needRefreshData!=null){
                needRefreshDatas.add(needRefreshData);
            }
        }
        data.setList(needRefreshDatas);

        return data;
    }


    public ArrayList<NeedRefreshData> getList() {
        return list;
    }

    public void setList(ArrayList<NeedRefreshData> list) {
        this.list = list;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }
}
